package jp.co.calvotor.kingdomconquest.billing;

/**
 * Receives the result of {@link BillingHelper#startSetup}.
 */
public interface OnQueryFinishedListener {
	void onQueryFinished(BillingResult result);
}
