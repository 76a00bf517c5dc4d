/*
 * Static bridge between native code and an in-app billing service. It creates and disposes a
 * single GoogleCheckOutService, starts purchases by launching that service as an activity for
 * result, and passes outcomes back to native code through the JNI methods. Purchase data and
 * payload are read from the service, and error codes become localized messages. Most static entry
 * points depend on the instance that GoogleCheckOutBridge_create sets.
 */
package jp.co.calvotor.kingdomconquest.utility;

import android.app.Activity;
import android.content.Intent;

import jp.co.calvotor.kingdomconquest.KCApplication;
import jp.co.calvotor.kingdomconquest.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCheckOutBridge {

	// Request code to use when launching the purchase activity.
	private static int requestCode = 2012;

	private static GoogleCheckOutBridge instance = null;

	private GoogleCheckOutService service = null;

	/**
	 *  インスタンス生成(static)
	 */
	public static void GoogleCheckOutBridge_create() {
		// Only the first call creates the service and starts billing setup; later calls do nothing
		// until destroy clears the instance.
		if (instance == null) {
			instance = new GoogleCheckOutBridge();
			instance.service = new GoogleCheckOutService();
			instance.service.initBilling();
		}
	}
	
	/**
	 * インスタンス破棄 (static)
	 */
	public static void GoogleCheckOutService_destroy() {
		if (getInstance() != null) {
			if (getInstance().service != null) {
				getInstance().service.dispose();
				getInstance().service = null;
			}
			try {
				getInstance().finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	/**
	 * 購入完了 (static)
	 */
	public static void PurchaseComplete(String productIdentifier, String signature, String receiptBase64) {
		if (getInstance() != null) {
			getInstance().JniPurchaseComplete(productIdentifier, signature, receiptBase64);
		}
	}

	/**
	 * 購入エラー (static)
	 */
	public static void PurchaseError(int code) {
		if (getInstance() != null) {
			getInstance().JniPurchaseError(getInstance().getErrString(code));
		}
	}

	/**
	 * <p><b>購入Jsonデータにフラグを追加する (static)</b>
	 * @param orgStr 元のJson文字列
	 * @return フラグを追加したJson文字列。解析に失敗した場合は空文字列
	 */
	public static String addV2String (String orgStr) {
		String newStr = "";
		try {
			JSONObject json = new JSONObject(orgStr);
			
			// accumulate adds the key, or turns an existing is_tester value into an array holding
			// both values.
			json.accumulate("is_tester", "1");
			
			newStr = json.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return newStr;

	}
	
	/**
	 *  購入が可能かどうか
	 */
	public static boolean canMakePayments() {
		return true;
	}

	/**
	 *  エラーの種類によってエラーメッセージの内容を変える
	 */
	private String getErrString(int code) {
		String str = new String();
		switch (code) {
		case -1005:
			// String.format with no arguments still parses the text, so a literal percent sign in
			// these resources must be written %%.
			str = String.format(getResString(R.string.CStringCheckPaySDKOuterErrorBody));
			break;
		case 7:
			str = String.format(getResString(R.string.STRING_ERROR_GOOGLE_REQUEST_ALREADY_OWNED));
			// The payload is read after queryPurchases and before reset, and it must have at least
			// three characters or substring throws.
			getInstance().service.queryPurchases();
			str = str.replace("[ID]", GoogleCheckOutService.getDeveloperPayload().substring(0, 3));
			getInstance().service.reset();
			break;
		default:
			str = String.format(getResString(R.string.CStringCheckPaySDKInnerErrorBody));
			break;
		}
		return str;
	}

	public static GoogleCheckOutBridge getInstance() {
		return instance;
	}

	/**
	 *  Payload取得（static）
	 */
	public static String getPayloadString() {
		if (getInstance().service != null) {
			return getInstance().service.getDeveloperPayload();
		}
		return "";
	}

	/**
	 *  Jsonデータのサイズ取得 (static)
	 */
	public static int getPurchaseJsonSize() {
		// Requires a created instance with a non-null service, unlike getPurchaseJsonString, which
		// returns an empty string without a service.
		return getInstance().service.getPurchaseData().length();
	}
	
	/**
	 *  Jsonデータ取得(static)
	 */
	public static String getPurchaseJsonString() {
		if (getInstance().service != null) {
			return getInstance().service.getPurchaseData();
		}
		return "";
	}
	
	/**
	 *  ResourceIDからString型を取得
	 */
	private String getResString(int stringID) {
		String str = "";
		KCApplication app = KCApplication.getInstance();
		// Without an application instance the message is empty.
		if (app == null) {
			return str;
		}
		str = KCApplication.getContext().getResources().getString(stringID);
		return str;
	}


	/**
	 * 購入 (static)
	 * @param idString アイテムID
	 * @param PayLoadString デベロッパーペイロード（任意のデータ）
	 */
	public static void requestBuyCP(String idString, String PayLoadString) {
		if (getInstance() != null) {
			if (getInstance().service != null) {
				// The item and payload go to start before the service activity is launched; the
				// result arrives in the launching activity's onActivityResult under requestCode.
				getInstance().service.start(idString, PayLoadString);
				Activity att = (Activity) KCApplication.getInstance().getContext();
				Intent i = new Intent(att, GoogleCheckOutService.class);
				att.startActivityForResult(i, requestCode);
			}
		}
	}

	
	/**
	 *  消費済みsignatureを送信<br>
	 */
	public static void sendConsumePurchase() {
		if (getInstance().service != null) {
			getInstance().service.cancel();
		}
	}

	public native void JniPurchaseComplete(String key, String signature, String purchaseJson);

	public native void JniPurchaseError(String purchaseJson);
	
	public native void JniSavePreferences(String uid, String error, String tid);

}
