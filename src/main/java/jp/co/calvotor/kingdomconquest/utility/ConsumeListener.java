/*
 * Completion listener for consuming a purchase. On success it drops the cached Purchase and clears
 * GoogleCheckOutService's pending item state.
 */
package jp.co.calvotor.kingdomconquest.utility;

import jp.co.calvotor.kingdomconquest.billing.BillingResult;
import jp.co.calvotor.kingdomconquest.billing.OnConsumeFinishedListener;

final class ConsumeListener implements OnConsumeFinishedListener {
	final GoogleCheckOutService	service;

	ConsumeListener(GoogleCheckOutService checkOutService) {
		this.service = checkOutService;
	}

	@Override
	public final void onConsumeFinished(BillingResult result) {
		if(result.isSuccess()){
			//過去の購入情報を削除
			if(GoogleCheckOutService.purchase != null)GoogleCheckOutService.purchase = null;
			GoogleCheckOutService.reset();
		}
		
		// Reset on success and on failure, so the next queryPurchases starts with a full retry
		// budget.
		GoogleCheckOutService.retryCount=0;
		
	}

}
