/*
 * Background task that fetches older payments through PaymentSync.fetchOlder; on success it lets
 * the activity recheck hasMore against the cache, and when finished it updates the list footer
 * from that flag.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.Activity;

import com.zaltatra.core.task.IntTask;
import com.zaltatra.mspt.data.PaymentSync;

class PaymentLoadMoreTask extends IntTask {

	final ActMyPayment payment;
	
	PaymentLoadMoreTask(ActMyPayment act, Activity activity) {
		super(activity);
		payment = act;
	}
	
	@Override
	protected void onFinished() {
		payment.updateLoadState();
	}
	@Override
	protected void onSuccess() {
		payment.checkHasMore();
	}
	@Override
	protected int compute() throws Exception {
		return PaymentSync.getInstance().fetchOlder(payment);
	}
}
