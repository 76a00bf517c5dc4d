/*
 * Posted by GoogleCheckOutService.onCreate to launch the purchase flow for a SKU, using the
 * activity as both the flow host and the purchase listener, with the shared developer payload.
 */
package jp.co.calvotor.kingdomconquest.utility;

final class DelayedStartRunnable implements Runnable {
	final GoogleCheckOutService	checkOutService;
	private final String itemKey;
	
	DelayedStartRunnable(GoogleCheckOutService service , String str) {
		this.checkOutService = service;
		this.itemKey = str;
	}

	@Override
	public final void run() {
		GoogleCheckOutService.billing.launchPurchaseFlow(this.checkOutService, this.itemKey, this.checkOutService,
				GoogleCheckOutService.developerPayload);
	}
}
