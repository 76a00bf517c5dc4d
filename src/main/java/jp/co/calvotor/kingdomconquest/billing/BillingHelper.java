package jp.co.calvotor.kingdomconquest.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

/**
 * Talks to the Play in-app billing service (API version 3) for in-app items: setup, the owned
 * purchases, the purchase flow and consumption.
 * <p>
 * The service is reached in-process, so setup ends before startSetup returns. The purchase flow
 * opens the service's payment screen, whose result goes through handleActivityResult. Purchase
 * signatures are not checked here: the purchase JSON and its signature are passed on to the game.
 */
public class BillingHelper {
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	// Request code of the payment screen.
	private static final int PURCHASE_REQUEST = 10001;

	private final Context context;
	private InAppBillingService service = null;
	private boolean setupDone = false;
	private int requestCode = -1;
	private OnPurchaseFinishedListener purchaseListener = null;

	/**
	 * @param context context whose package buys the items
	 * @param base64Key public license key of the app (signatures are not checked here)
	 */
	public BillingHelper(Context context, String base64Key) {
		this.context = context;
	}

	/**
	 * Binds to the billing service and checks that in-app billing is supported. The listener is
	 * called before this returns.
	 */
	public void startSetup(OnQueryFinishedListener listener) {
		service = InAppBillingService.current;
		int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
		setupDone = (response == BillingResult.OK);
		listener.onQueryFinished(new BillingResult(response));
	}

	/**
	 * Setup has already ended inside startSetup, so this returns at once.
	 */
	public void waitForSetup() {
	}

	/**
	 * The bound billing service, or null before setup and after dispose.
	 */
	public InAppBillingService getService() {
		return service;
	}

	/**
	 * Opens the service's payment screen for the SKU. The listener gets the result through
	 * handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, OnPurchaseFinishedListener listener, String payload) {
		if (!setupDone) {
			listener.onPurchaseFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE), null);
			return;
		}
		requestCode = PURCHASE_REQUEST;
		purchaseListener = listener;
		Instrumentation.ActivityResult screen = service.purchase(API_VERSION, act.getPackageName(), sku,
				ITEM_TYPE_INAPP, payload);
		handleActivityResult(PURCHASE_REQUEST, screen.getResultCode(), screen.getResultData());
	}

	/**
	 * Handles the result of the payment screen.
	 *
	 * @return false if the result is not for a purchase flow of this helper
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		OnPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		this.requestCode = -1;

		if (resultCode != Activity.RESULT_OK) {
			listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELLED), null);
			return true;
		}
		if (data == null) {
			listener.onPurchaseFinished(new BillingResult(BillingResult.BAD_RESPONSE), null);
			return true;
		}
		int response = data.getIntExtra(InAppBillingService.RESPONSE_CODE, BillingResult.BAD_RESPONSE);
		if (response != BillingResult.OK) {
			listener.onPurchaseFinished(new BillingResult(response), null);
			return true;
		}
		String json = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
		String signature = data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE);
		Purchase purchase = null;
		if (json != null && signature != null) {
			try {
				purchase = new Purchase(ITEM_TYPE_INAPP, json, signature);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (purchase == null) {
			listener.onPurchaseFinished(new BillingResult(BillingResult.BAD_RESPONSE), null);
		} else {
			listener.onPurchaseFinished(new BillingResult(BillingResult.OK), purchase);
		}
		return true;
	}

	/**
	 * Consumes the purchase. The listener is called later on the UI thread.
	 */
	public void consumeAsync(Purchase purchase, final OnConsumeFinishedListener listener) {
		final BillingResult result;
		if (!setupDone) {
			result = new BillingResult(BillingResult.BILLING_UNAVAILABLE);
		} else {
			result = new BillingResult(service.consumePurchase(API_VERSION, context.getPackageName(),
					purchase.getToken()));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(result);
			}
		});
	}

	/**
	 * Unbinds from the billing service. The helper cannot be used afterwards.
	 */
	public void dispose() {
		setupDone = false;
		service = null;
		requestCode = -1;
		purchaseListener = null;
	}
}
