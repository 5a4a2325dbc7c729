package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.view.View;

/**
 * Click handler for a history row that opens the ticket QR code screen, passing the ticket id
 * captured at construction, with the default transition.
 */
class TicketHistQRClick implements View.OnClickListener {
	private final long ticketId;
	private final AdapterMyDishTicketHist hist;

	TicketHistQRClick(AdapterMyDishTicketHist hist, long ticketId) {
		super();
		this.hist = hist;
		this.ticketId = ticketId;
	}

	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(hist.activity, ActTicketQRCode.class);
		i.putExtra("ticket_id", ticketId);
		hist.activity.startActivity(i);
	}
}
