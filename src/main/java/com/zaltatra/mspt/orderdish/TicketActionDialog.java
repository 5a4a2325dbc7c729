/*
 * Confirmation dialog holding a ticket id captured when it is built; confirming deletes that
 * ticket through the ticket screen, and cancelling does nothing.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class TicketActionDialog extends MyDialogUtil {
	
	final ActDishTicket ticket;
	final long ticketId;
	
	TicketActionDialog(ActDishTicket ticket, Context context, long ticketId) {
		super(context);
		this.ticket = ticket;
		this.ticketId = ticketId;
	}

	@Override
	public void onConfirm() {
		// Uses the id given at construction, not the ticket screen's current ticketId.
		ticket.deleteTicket(ticketId);
	}

	@Override
	public void onCancel() {
		
	}
}
