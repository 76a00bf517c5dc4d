/*
 * Runs in-app billing through BillingHelper, keeping almost all state in static fields shared with
 * the runnables and the consume listener in this package. Callers set the item and payload with
 * start(), and initBilling() creates the helper, the Handler and the ConsumeListener. onCreate
 * then posts DelayedStartRunnable to launch the purchase, and onPurchaseFinished reports to
 * GoogleCheckOutBridge and finishes the activity. onQueryFinished calls queryPurchases, which
 * either loads a saved PreSetting or parses owned purchases, re-querying through RetryRunnable.
 * cancel() afterwards either discards the PreSetting or consumes the purchase through
 * PurchaseRunnable.
 */
package jp.co.calvotor.kingdomconquest.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.calvotor.kingdomconquest.KCApplication;
import jp.co.calvotor.kingdomconquest.billing.BillingHelper;
import jp.co.calvotor.kingdomconquest.billing.BillingResult;
import jp.co.calvotor.kingdomconquest.billing.OnConsumeFinishedListener;
import jp.co.calvotor.kingdomconquest.billing.OnPurchaseFinishedListener;
import jp.co.calvotor.kingdomconquest.billing.OnQueryFinishedListener;
import jp.co.calvotor.kingdomconquest.billing.Purchase;
import jp.co.calvotor.kingdomconquest.preferences.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCheckOutService extends Activity implements OnQueryFinishedListener, OnPurchaseFinishedListener {
	private final String billingVersion = "InnAppBillingVer3";
	private final String payloadSuffix = "__aaaa";
	/**
	 * Retries are allowed while retryCount is 0 to 4, so queryPurchases is re-run at most five
	 * times.
	 */
	private final int maxRetries = 5;
	private static Handler handler = null;
	static BillingHelper billing = null;
	static Purchase purchase = null;
	private static String itemId = "";
	private static String purchaseToken = "";
	private static String purchaseJson = "";
	static String developerPayload = "";
	static int retryCount = 0;
	static OnConsumeFinishedListener listener = null;
	/**
	 * Set when queryPurchases found a saved PreSetting; it makes cancel() delete those preferences
	 * instead of consuming a purchase.
	 */
	private static boolean presetPending = false;

	public static void start(String itemIdStr, String devPayloadStr) {
		// Clears the earlier token and JSON first, so results from a previous purchase are not
		// reported with the new item.
		reset();
		itemId = itemIdStr;
		developerPayload = devPayloadStr;
	}

	/**
	 * Uses empty strings, whereas dispose uses null; the getters below map null to "".
	 */
	public static void reset() {
		itemId = "";
		purchaseToken = "";
		purchaseJson = "";
		developerPayload = "";
		presetPending = false;
	}

	/**
	 * 購入情報のパース
	 * 
	 * @param str1 json文字列
	 * @param str2 signature
	 */
	private static void parsePurchase(String str1, String str2) {
		try {

			if (purchase != null) {
				purchase = null;
			}
			// The Purchase is created before the JSON is read. If parsing throws, it stays set
			// while the token, payload and purchaseJson keep their earlier values.
			purchase = new Purchase("inapp", str1, str2);

			JSONObject json = new JSONObject(str1);
			String token = json.getString("purchaseToken");
			if (token == null) {
				purchaseToken = "";
			} else {
				purchaseToken = token;
			}

			String d = json.getString("developerPayload");
			if (d == null) {
				developerPayload = "";
			} else {
				developerPayload = d;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// purchaseJson holds the signature, the purchase data as default-flag Base64 (which wraps
		// lines), and the fixed is_shiorin value "0".
		Map m = new HashMap();
		String e = android.util.Base64.encodeToString(str1.getBytes(), android.util.Base64.DEFAULT);
		m.put("signature", str2);
		m.put("signeddata", e);
		m.put("is_shiorin","0");
		JSONObject json = new JSONObject( m );
		purchaseJson = json.toString();
		m.clear();

	}

	public static String getDeveloperPayload() {
		return developerPayload == null ? "" : developerPayload;
	}

	public static String getPurchaseData() {
		return purchaseJson == null ? "" : purchaseJson;
	}

	/**
	 * Google Billingの初期化
	 */
	public final void initBilling() {

		// dispose leaves billing null, so the check below passes and every call builds a fresh
		// helper.
		dispose();

		if (billing == null) {

			// アプリの公開鍵
			billing = new BillingHelper(KCApplication.getInstance().getContext(),
					"YOUR_LICENSE_KEY");
			// This activity is registered as the setup listener, so setup completion arrives at
			// onQueryFinished.
			billing.startSetup(this);

			// セットアップ完了を待つ
			billing.waitForSetup();

			// The Handler is bound to the calling thread's looper. onCreate, cancel and
			// queryPurchases post to it, so initBilling must run before them.
			handler = new Handler();

			listener = new ConsumeListener(this);

			retryCount = 0;

		}

	}

	/**
	 * 結果を受け取るコールバック
	 */
	@Override
	public final void onQueryFinished(BillingResult result) {

		// 成功した場合のみ、購入情報を取得する
		if (result.isSuccess()) {
			queryPurchases();
		} else {
			result.isFailure();
		}

	}

	/**
	 * 購入完了時のコールバック
	 */
	@Override
	public final void onPurchaseFinished(BillingResult result, Purchase info) {

		// Failure passes the response code to the bridge. Success parses the purchase and then
		// reports itemId, token and purchaseJson. The activity finishes in both cases.
		if (result.isFailure()) {
			// 失敗した場合はエラーを通知
			GoogleCheckOutBridge.PurchaseError(result.getResponse());

		} else {
			parsePurchase(info.getOriginalJson(), info.getSignature());
			GoogleCheckOutBridge.PurchaseComplete(itemId, purchaseToken,
					purchaseJson);
		}

		finish();
	}

	/**
	 * 終了
	 */
	public final void dispose() {

		// Acts only when a helper exists: it disposes the helper, nulls the shared state and
		// finishes the activity.
		if (billing != null) {
			billing.dispose();
			billing = null;
			listener = null;
			purchaseJson = null;
			purchase = null;
			itemId = null;
			purchaseToken = null;
			developerPayload = null;
			handler = null;
			presetPending = false;

			finish();

		}
	}

	/**
	 * 購入情報の後処理
	 */
	public final void cancel() {
		// With a pending PreSetting, the state and saved settings are discarded. With no cached
		// purchase, nothing happens. Otherwise consumption is posted, and ConsumeListener receives
		// the result.
		if(presetPending){
			reset();
			//購入前にしたPreSettingは削除
			Preferences.remove("PreSetting");
			Preferences.remove("PreSetting_World");
			Preferences.remove("PreSetting_World_TMP");
		}else if(purchase == null) {
			// 何もしない
		} else {
			handler.postDelayed(new PurchaseRunnable(this), 1);
		}
	}

	/**
	 * 購入情報の取得
	 */
	public final void queryPurchases() {

		
		try {
			
			// 購入前Settingの取得
			String preSetting = Preferences.getString("PreSetting");
			// A non-empty saved PreSetting takes priority over asking the store; purchaseJson
			// becomes the bridge's wrapped string.
			if (preSetting.length() != 0) {
				purchaseJson = GoogleCheckOutBridge.addV2String(preSetting);
				presetPending = true;
			} else{

				KCApplication app = KCApplication.getInstance();
				Bundle buyItems = null;
				if(billing != null){
					// Billing API version 3, item type "inapp", and a null continuation token.
					buyItems = billing.getService().getPurchases(3,
							app.getPackageName(), "inapp",
							null);
				}

				int response = buyItems.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> purchaseDataList = buyItems
							.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = buyItems
							.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
	
					// Each pair with non-empty data and signature is parsed in order, so the last
					// valid pair wins. For example, with three entries where the second has an
					// empty signature, the first and third are parsed and the third's values
					// remain.
					int cnt = purchaseDataList.size();
					if ( cnt>0 ) {
						boolean f = false;
						for (int i = 0; i < cnt; i++) {
							String str1 = purchaseDataList.get(i);
							String str2 = signatureList.get(i);
	
							if (str1.length() != 0 && str2.length() != 0) {
								parsePurchase(str1, str2);
								f = true;
							}
						}
	
						// If no pair was valid and retries remain, RetryRunnable increments
						// retryCount and calls back here. After the fifth retry the code falls
						// through and resets the count. An empty list neither retries nor resets.
						if (!f && retryCount < maxRetries) {
							handler.postDelayed(new RetryRunnable(this), 1);
							return;
						}
	
						retryCount = 0;
					}
					
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}

	}

	/**
	 * onActivityResult
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// Pass on the activity result to the helper for handling
		if (!billing.handleActivityResult(requestCode, resultCode, data)) {

			super.onActivityResult(requestCode, resultCode, data);
			billing.handleActivityResult(requestCode, resultCode, data);

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// itemIdに接尾辞を付けて購入処理に渡す
		String s2 = this.itemId.toLowerCase();
		String sku = s2 + payloadSuffix;

		// 購入処理をhandlerにわたして処理
		handler.postDelayed(
				new DelayedStartRunnable(this, sku),
				1);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			finalize();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}


}
