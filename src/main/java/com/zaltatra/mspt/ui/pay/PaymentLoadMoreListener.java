/*
 * Forwards the list's load-more event to ActMyPayment.loadMorePayments, which cancels any running
 * load-more task before starting a new one.
 */
package com.zaltatra.mspt.ui.pay;

import com.zaltatra.core.widget.LoadableListView;

class PaymentLoadMoreListener implements LoadableListView.OnLoadMoreListener {

	final ActMyPayment payment;
	
	PaymentLoadMoreListener(ActMyPayment act){
		this.payment = act;
	}
	
	@Override
	public void onLoadMore() {
		payment.loadMorePayments();
	}
}
