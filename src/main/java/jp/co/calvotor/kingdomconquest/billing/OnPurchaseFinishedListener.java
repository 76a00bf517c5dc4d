package jp.co.calvotor.kingdomconquest.billing;

/**
 * Receives the end of {@link BillingHelper#launchPurchaseFlow}. The purchase is null unless the
 * result is a success.
 */
public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase info);
}
