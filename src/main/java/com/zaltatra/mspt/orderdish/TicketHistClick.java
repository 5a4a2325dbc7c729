package com.zaltatra.mspt.orderdish;

import android.view.View;

/**
 * Click handler for one history row that asks the adapter to show its refund dialog for the ticket
 * id and row position captured at construction.
 */
class TicketHistClick implements View.OnClickListener {

	private final int position;
	private final long ticketId;
	private final AdapterMyDishTicketHist hist;

	TicketHistClick(AdapterMyDishTicketHist hist, long ticketId, int position) {
		super();
		this.hist = hist;
		this.ticketId = ticketId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		hist.showRefundDialog(ticketId, position);
	}

}
