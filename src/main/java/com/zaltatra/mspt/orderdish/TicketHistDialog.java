package com.zaltatra.mspt.orderdish;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

/**
 * Confirmation dialog for one history ticket: confirming has the adapter delete that ticket id,
 * and cancelling takes no action.
 */
class TicketHistDialog extends MyDialogUtil {
	private final AdapterMyDishTicketHist hist;
	private final long ticketId;

	TicketHistDialog(AdapterMyDishTicketHist hist, Context context, long ticketId) {
		super(context);
		this.hist = hist;
		this.ticketId = ticketId;
	}

	@Override
	public void onConfirm() {
		hist.deleteTicket(ticketId);
	}

	@Override
	public void onCancel() {
	}
}
