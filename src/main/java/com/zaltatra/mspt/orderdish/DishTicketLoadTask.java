/*
 * Syncs a ticket's dish list in the background, then shows it from local data. runTask has the
 * repository sync the ticket by id and return JSON. showTicketResult then queries the TicketDetail
 * rows for that ticket and gives them to the ticket screen.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.database.Cursor;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.OrderDishRepository;
import com.zaltatra.mspt.model.TicketDetail;

import org.json.JSONException;
import org.json.JSONObject;

class DishTicketLoadTask extends ResultTask {
	private final ActDishTicket ticket;

	DishTicketLoadTask(ActDishTicket ticket, Activity activity) {
		super(activity);
		this.ticket = ticket;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		showTicketResult(ex, (JSONObject) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return loadTicket();
	}

	protected JSONObject loadTicket() throws Exception {
		return OrderDishRepository.getInstance().syncOrderDishList(ticket, ticket.ticketId);
	}

	protected void showTicketResult(Exception ex, JSONObject result) {
		if (ex == null && result != null) {
			try {
				String sel = "ticket_id=?";
				String[] args = new String[] { "" + ticket.ticketId };
				Cursor c = ticket.managedQuery(TicketDetail.contentUri, null, sel, args, null);
				// Takeaway type 1 needs only the dish rows. Other types also read address, invoice
				// and reach time from contactInfo, and a missing field skips the update, leaving
				// only a printed trace.
				if (ticket.takeawayType == 1) {
					ticket.applyDishCursor(c);
				} else {
					JSONObject ji = result.getJSONObject("contactInfo");
					String address = ji.getString("address");
					String invoice = ji.getString("invoice");
					long reachTime = ji.getLong("reachTime");

					ticket.applyTakeawayInfo(c, address, invoice, reachTime);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
