/*
 * Checks push registration and push message handling through GCMIntentService, the
 * NoahViewController calls that reach the native core, and the AdMob banner made through
 * UI.create, each on a game started fresh in setUp. Registration answers are read from the
 * application's queue of started services. Push intents are passed straight to a built service's
 * onHandleIntent, so each message is handled before the test goes on.
 */
package jp.co.calvotor.kingdomconquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.google.ads.AdView;
import com.google.android.gcm.GCMBaseIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.calvotor.kingdomconquest.noah.NoahViewController;
import jp.co.calvotor.kingdomconquest.preferences.Preferences;
import jp.co.calvotor.kingdomconquest.ui.UI;
import jp.co.calvotor.kingdomconquest.ui.UIProxy;
import jp.co.calvotor.kingdomconquest.utility.ResolutionLayoutApplication;

/**
 * Push registration and messages, Noah and the AdMob banner on a started game, against
 * their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndAdsTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own host.
     */
    GameHost host = new GameHost();

    @Before
    public void setUp() throws Exception {
        GameHost.device(true, true);
        GameHost.installData();
        host.start();
        // Discards the native calls made during start, so each test sees only the calls it causes.
        GameHost.calls();
    }

    @After
    public void tearDown() {
        host.finish();
        com.google.android.gcm.a.setError(null);
    }

    /** The registration answers that reached the push service since the last look. */
    private static List<Intent> registrations() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> found = new ArrayList<Intent>();
        Intent intent;
        // Each getNextStartedService call removes the intent it returns, so this loop empties the
        // queue. A later call therefore sees only services started since this one, and intents
        // with other actions are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (GCMBaseIntentService.ACTION_REGISTRATION.equals(intent.getAction())) {
                assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
                found.add(intent);
            }
        }
        return found;
    }

    /** Hands the intent to an attached push service (its create would idle the game loop). */
    private static void deliver(Intent intent) {
        // onHandleIntent is called directly, so the intent is fully handled on this thread before
        // deliver returns.
        Robolectric.buildService(GCMIntentService.class).get().onHandleIntent(intent);
    }

    @Test
    public void pushRegistrationStoresTheIdAndAnErrorStoresNothing() {
        // Starting the game made exactly one registration, so one answer carrying an id is
        // waiting.
        List<Intent> atStart = registrations();
        assertEquals(1, atStart.size());
        String id = atStart.get(0).getStringExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID);
        assertNotNull(id);
        deliver(atStart.get(0));
        assertEquals(id, Preferences.getString("push_registrationId"));

        // With the key removed, getString returns "" unless the error answer stores something,
        // because a missing key reads as the empty string.
        Preferences.remove("push_registrationId");
        com.google.android.gcm.a.setError("SERVICE_NOT_AVAILABLE");
        GCMIntentService.registerDevice(host.activity.getApplicationContext());
        List<Intent> failed = registrations();
        assertEquals(1, failed.size());
        deliver(failed.get(0));
        assertEquals("", Preferences.getString("push_registrationId"));
    }

    @Test
    public void pushMessagesPostOneNotificationPerCategory() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notes = shadowOf(nm);

        // The payload is key:value pairs separated by ';', and the category becomes the
        // notification id. In the text, <br> turns into a newline, <cm> into a comma and <dc> into
        // a double quote, as the expected string shows.
        deliver(message("category:2;message:Hi<br>there<cm> <dc>you<dc>"));
        Notification n = notes.getNotification(2);
        assertEquals(0x7f020003, n.getSmallIcon().getResId());
        // number counts the messages of one category; the second message below raises it to 2 and
        // replaces the text.
        assertEquals(1, n.number);
        assertEquals("Hi\nthere, \"you\"", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        deliver(message("category:2;message:Again"));
        n = notes.getNotification(2);
        assertEquals(2, n.number);
        assertEquals("Again", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        deliver(message("category:0;message:Zero"));
        // Category 0 gets a different small icon resource from category 2.
        assertEquals(0x7f020005, notes.getNotification(0).getSmallIcon().getResId());
        // Each category's notification opens the game, whichever is tapped first.
        notes.getNotification(2).contentIntent.send();
        notes.getNotification(0).contentIntent.send();

        // Category 5, the non-numeric category x and a message without text all post nothing, so
        // only the notifications for 2 and 0 remain.
        deliver(message("category:5;message:Out"));
        deliver(message("category:x;message:Bad"));
        deliver(message("category:3"));
        assertEquals(2, notes.size());

        // A pause followed by a resume starts the count again, so the next message in category 2
        // has number 1.
        host.controller.pause().resume();
        deliver(message("category:2;message:After"));
        assertEquals(1, notes.getNotification(2).number);
    }

    private static Intent message(String text) {
        // Builds a receive intent as the push service gets it, with the payload in the "message"
        // extra.
        return new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("message", text);
    }

    @Test
    public void noahAnswersReachNativeAndABannerViewGoesIntoTheNoahLayout() throws Exception {
        NoahViewController noah = NoahViewController.getInstance();
        assertNotNull(noah);
        noah.connect("id", "key");
        noah.showBanner(10, 20, 100, 50, 0);
        noah.closeBanner();
        noah.commit("guid");
        noah.openOffer("landscape");
        // Of the five calls, only connect, showBanner and commit lead to a JniNoahFunc call, each
        // one seen after the loop has run. closeBanner and openOffer produce none.
        GameHost.run(100);
        List<String> calls = GameHost.calls();
        // Drops the other native calls the running loop made, so the comparison covers only the
        // Noah calls.
        calls.removeIf(c -> !c.startsWith("JniNoahFunc"));
        assertEquals(Arrays.asList("JniNoahFuncConnect(800)", "JniNoahFuncOnBanner(800)",
                "JniNoahFuncCommit(800)"), calls);
        // showBanner by itself adds no view to the Noah layout.
        assertEquals(0, UI.getNoahLayout().getChildCount());

        // A view passed to onBannerView is added to the Noah layout, and the native core gets the
        // number passed with it.
        View banner = new View(host.activity);
        host.activity.onBannerView(900, banner);
        assertSame(UI.getNoahLayout(), banner.getParent());
        ResolutionLayoutApplication app = KCApplication.getInstance();
        // The expected frame is the showBanner rectangle (x 10, y 20, 100 by 50), run through the
        // application's resolution adjustment. Adjustment is switched on only for this one call.
        AbsoluteLayout.LayoutParams frame = new AbsoluteLayout.LayoutParams(100, 50, 10, 20);
        app.setLayoutEnabled(true);
        app.adjustLayoutParams(frame);
        app.setLayoutEnabled(false);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) UI.getNoahLayout().getLayoutParams();
        assertEquals(Arrays.asList(frame.x, frame.y, frame.width, frame.height),
                Arrays.asList(lp.x, lp.y, lp.width, lp.height));
        assertEquals(Arrays.asList("JniNoahFuncOnBanner(900)"), GameHost.calls());
    }

    @Test
    public void adMobBannerLoadsNoAdAndIsReleased() throws Exception {
        UIProxy proxy = (UIProxy) UI.create("CAdMob");
        ViewGroup layout = (ViewGroup) proxy.getClient().getView();
        // The CAdMob proxy's view is a layout whose first child is the AdView.
        AdView ad = (AdView) layout.getChildAt(0);
        assertFalse(proxy.isBannerLoaded());

        // No load completes in this test: the proxy reports no banner both right after loadAd and
        // after the loop has run.
        proxy.loadAd();
        assertFalse(proxy.isBannerLoaded());
        GameHost.run(50);
        assertFalse(proxy.isBannerLoaded());

        proxy.loadAd();
        // Releasing right after a load leaves no banner and detaches the AdView from its layout.
        proxy.releaseAd();
        GameHost.run(50);
        assertFalse(proxy.isBannerLoaded());
        assertNull(ad.getParent());
        UI.delete(proxy);
    }
}
