/*
 * Posted by queryPurchases when no valid purchase came back; it counts one retry and then queries
 * again.
 */
package jp.co.calvotor.kingdomconquest.utility;

final class RetryRunnable implements Runnable {
	final GoogleCheckOutService	checkOutService;
	
	RetryRunnable(GoogleCheckOutService service) {
		this.checkOutService = service;
	}

	@Override
	public final void run() {
		GoogleCheckOutService.retryCount++;
		this.checkOutService.queryPurchases();
	}
}
