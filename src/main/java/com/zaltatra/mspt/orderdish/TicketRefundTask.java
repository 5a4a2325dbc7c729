package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.OrderDishRepository;

/**
 * Cancels a history ticket in the background and refreshes the history list. runTask calls the
 * repository's removeOrderDish for the ticket, and onResult passes the returned value to
 * showRefundResult.
 */
class TicketRefundTask extends ResultTask {
	private final long ticketId;
	private final AdapterMyDishTicketHist hist;

	TicketRefundTask(AdapterMyDishTicketHist hist, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound,
			long ticketId) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.hist = hist;
		this.ticketId = ticketId;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		showRefundResult(ex, (Long) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return refund();
	}

	protected Long refund() throws Exception {
		return OrderDishRepository.getInstance().removeOrderDish(hist.activity, ticketId, 5);
	}

	protected void showRefundResult(Exception ex, Long orderTime) {
		// Only a non-null value of at least 1 counts as success, so 0 or null show nothing here.
		// On success the method toasts and reloads the open history screen.
		if (orderTime != null && orderTime >= 1) {
			Toast.makeText(hist.activity, "退单完成", Toast.LENGTH_SHORT).show();
			// Reloads through the static instance when a history screen is open.
			if (ActMyDishTicketHist.instance != null)
				ActMyDishTicketHist.instance.loadData();
		}
	}

}
