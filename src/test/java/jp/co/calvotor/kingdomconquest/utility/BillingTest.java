/*
 * Tests the purchase flow through GoogleCheckOutBridge and GoogleCheckOutService against a
 * TestService installed as InAppBillingService.current. Each test starts the game itself, so it
 * can first seed Preferences or set the store's answer. buy() starts a purchase, builds the
 * activity it launched under Robolectric and lets queued work run. Outcomes are read from the
 * JniPurchase calls and the purchase JSON the bridge holds, and tearDown finishes the game, puts a
 * fresh service back and removes the saved purchase.
 */
package jp.co.calvotor.kingdomconquest.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import jp.co.calvotor.kingdomconquest.GameHost;
import jp.co.calvotor.kingdomconquest.preferences.Preferences;

/**
 * Restore, buy, consume and teardown of in-app purchases on a started game, against the
 * billing stand-in (unpaid unless a test sets an answer).
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Purchase data handed back on a paid answer: buy() expects the sku "item1__aaaa" for ITEM1,
     * and the consume test expects the token "tok1".
     */
    private static final String PAID_JSON =
            "{\"productId\":\"item1__aaaa\",\"purchaseToken\":\"tok1\",\"developerPayload\":\"pay123\"}";

    /** The billing service as a test sets it: unpaid while response is null. */
    static class TestService extends InAppBillingService {
        /**
         * null means purchase falls through to the default service; any other value is sent back
         * as the response code.
         */
        Integer response = null;
        String sku = null;
        String consumed = null;

        @Override
        public Instrumentation.ActivityResult purchase(int apiVersion, String packageName, String sku,
                String type, String developerPayload) {
            this.sku = sku;
            if (response == null) {
                return super.purchase(apiVersion, packageName, sku, type, developerPayload);
            }
            // Each set answer returns RESULT_OK with the same data and signature "sig1", so only
            // the response code (for example 7) decides the outcome.
            Intent data = new Intent().putExtra(RESPONSE_CODE, response.intValue())
                    .putExtra(INAPP_PURCHASE_DATA, PAID_JSON).putExtra(INAPP_DATA_SIGNATURE, "sig1");
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Keeps the token so a test can check what was consumed; it always reports success.
            consumed = purchaseToken;
            return RESULT_OK;
        }
    }

    GameHost host = new GameHost();
    TestService store = new TestService();

    @Before
    public void setUp() throws Exception {
        GameHost.device(true, true);
        GameHost.installData();
        // Installed before any test calls host.start.
        InAppBillingService.current = store;
    }

    @After
    public void tearDown() {
        host.finish();
        // A fresh default service so the next test does not see this store.
        InAppBillingService.current = new InAppBillingService();
        // Removes any saved purchase so it is not restored in the next test.
        Preferences.remove("PreSetting");
    }

    /** Buys ITEM1 as the native core does and runs the purchase activity; returns it finished. */
    private GoogleCheckOutService buy() {
        GoogleCheckOutBridge.requestBuyCP("ITEM1", "pay123");
        // The bridge must have launched GoogleCheckOutService for a result with request code 2012.
        ShadowActivity.IntentForResult r = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(2012, r.requestCode);
        assertEquals(GoogleCheckOutService.class.getName(), r.intent.getComponent().getClassName());
        // Only created; GameHost.run then lets the posted purchase work run before the checks.
        GoogleCheckOutService service = Robolectric.buildActivity(GoogleCheckOutService.class, r.intent)
                .create().get();
        GameHost.run(100);
        assertEquals("item1__aaaa", store.sku);
        assertTrue(service.isFinishing());
        return service;
    }

    @Test
    public void restoreFromPreSettingAndRemoveItOnConsume() throws Exception {
        // Preferences are seeded before start, so the game restores this purchase at launch.
        Preferences.createInstance();
        String preset = "{\"signature\":\"s\",\"signeddata\":\"d\"}";
        Preferences.setString("PreSetting", preset);
        Preferences.setString("PreSetting_World", "3");
        host.start();

        JSONObject json = new JSONObject(GoogleCheckOutBridge.getPurchaseJsonString());
        assertEquals("s", json.getString("signature"));
        assertEquals("1", json.getString("is_tester"));

        // Consuming clears both keys to "" and empties the purchase JSON.
        GoogleCheckOutBridge.sendConsumePurchase();
        assertEquals("", Preferences.getString("PreSetting"));
        assertEquals("", Preferences.getString("PreSetting_World"));
        assertEquals(0, GoogleCheckOutBridge.getPurchaseJsonSize());
    }

    @Test
    public void unpaidAndOwnedPurchasesEndInErrors() throws Exception {
        host.start();
        assertEquals(0, GoogleCheckOutBridge.getPurchaseJsonSize());
        // Discards the calls logged during start, so purchaseCalls sees only those from buy.
        GameHost.calls();

        // With no answer set, the store falls back to the default service and the purchase ends in
        // the generic error.
        buy();
        assertEquals(Arrays.asList("JniPurchaseError(\"The purchase could not be completed.\")"),
                purchaseCalls());

        // Response code 7 ends in the already-owned error instead.
        store.response = 7;
        buy();
        assertEquals(Arrays.asList("JniPurchaseError(\"This item is already owned (purchase pay).\")"),
                purchaseCalls());
    }

    @Test
    public void paidPurchaseCompletesAndIsConsumed() throws Exception {
        store.response = InAppBillingService.RESULT_OK;
        host.start();
        GameHost.calls();

        buy();
        String purchaseJson = GoogleCheckOutBridge.getPurchaseJsonString();
        assertEquals(Arrays.asList("JniPurchaseComplete(\"ITEM1\", \"tok1\", \"" + purchaseJson + "\")"),
                purchaseCalls());
        JSONObject json = new JSONObject(purchaseJson);
        assertEquals("sig1", json.getString("signature"));
        // signeddata is the Base64 of the exact purchase data the store returned.
        assertEquals(PAID_JSON, new String(Base64.decode(json.getString("signeddata"), Base64.DEFAULT)));

        GoogleCheckOutBridge.sendConsumePurchase();
        // The consume runs as posted work, so it must be run before the store sees "tok1".
        GameHost.run(100);
        assertEquals("tok1", store.consumed);
        assertEquals(0, GoogleCheckOutBridge.getPurchaseJsonSize());
    }

    @Test
    public void activityDestroyDisposesBilling() throws Exception {
        host.start();
        // Billing exists after start; finishing the activity clears it along with the bridge
        // instance.
        assertTrue(GoogleCheckOutService.billing != null);
        host.finish();
        assertNull(GoogleCheckOutBridge.getInstance());
        assertNull(GoogleCheckOutService.billing);
    }

    private static List<String> purchaseCalls() throws Exception {
        List<String> calls = GameHost.calls();
        // Keeps only the JniPurchase calls, removing the others from the list calls returned.
        calls.removeIf(c -> !c.startsWith("JniPurchase"));
        return calls;
    }
}
