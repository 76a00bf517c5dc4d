/*
 * Posted by cancel() to start asynchronous consumption of the cached purchase; ConsumeListener
 * receives the result.
 */
package jp.co.calvotor.kingdomconquest.utility;

final class PurchaseRunnable implements Runnable {
	final GoogleCheckOutService	checkOutService;
	
	PurchaseRunnable(GoogleCheckOutService service) {
		this.checkOutService = service;
	}

	@Override
	public final void run() {
		GoogleCheckOutService.billing.consumeAsync(GoogleCheckOutService.purchase , GoogleCheckOutService.listener);
	}
}
