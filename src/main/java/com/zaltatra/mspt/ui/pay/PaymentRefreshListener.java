/*
 * Forwards a pull-to-refresh from the payment list to ActMyPayment.loadPayments, which starts a
 * PaymentRefreshTask to fetch newer records.
 */
package com.zaltatra.mspt.ui.pay;

import com.zaltatra.core.widget.LoadableListView;

class PaymentRefreshListener implements LoadableListView.OnRefreshListener {

	final ActMyPayment payment;
	
	PaymentRefreshListener(ActMyPayment act){
		this.payment = act;
	}
	
	@Override
	public void onRefresh() {
		payment.loadPayments();
	}
}
