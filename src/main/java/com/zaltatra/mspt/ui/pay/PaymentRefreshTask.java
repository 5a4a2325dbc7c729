/*
 * Background refresh that clears hasMore, fetches newer payments through PaymentSync.fetchNewer,
 * rechecks the cache on success, and when finished ends the list's refresh indicator and resets
 * the footer.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.Activity;

import com.zaltatra.core.task.LoadingTask;
import com.zaltatra.mspt.data.PaymentSync;

class PaymentRefreshTask extends LoadingTask {

	final ActMyPayment payment;
	
	PaymentRefreshTask(ActMyPayment act, Activity activity) {
		super(activity);
		this.payment = act;
	}

	@Override
	public void onSuccess() {
		payment.checkHasMore();
	}
	@Override
	public void onFinished() {
		payment.listView.refreshComplete();
		payment.updateLoadState();
	}
	@Override
	public int compute() throws Exception {
		// Cleared first because checkHasMore asks the cache only while the flag is false.
		payment.hasMore = false;
		return PaymentSync.getInstance().fetchNewer(payment);
	}
}
