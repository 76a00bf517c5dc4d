package jp.co.calvotor.kingdomconquest.billing;

/**
 * Receives the result of {@link BillingHelper#consumeAsync} on the UI thread.
 */
public interface OnConsumeFinishedListener {
	void onConsumeFinished(BillingResult result);
}
