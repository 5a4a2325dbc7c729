package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.OrderDishRepository;

/**
 * Removes the order through the repository, passing 5, then reports the outcome on the ticket
 * screen.
 */
class RefundTask extends ResultTask {
	
	final ActDishTicket ticket;
	final long ticketId;
	
	RefundTask(ActDishTicket ticket, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast,
			boolean showProgress, boolean playSound, long ticketId) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.ticket = ticket;
		this.ticketId = ticketId;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		onRefundResult(ex, (Long) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return refund();
	}
	
	protected Long refund() throws Exception {
		return OrderDishRepository.getInstance().removeOrderDish(ticket, ticketId, 5);
	}
	
	protected void onRefundResult(Exception ex, Long result) {
		// Any result of 1 or more counts as success. No result or other values show nothing.
		if (result != null && result >= 1) {
			// 退单成功
			String resultStr = "退单完成";
			Toast.makeText(ticket, resultStr, Toast.LENGTH_SHORT).show();
			// Reloads the history list through ActMyDishTicketHist.instance when one is open.
			if (ActMyDishTicketHist.instance != null)
				ActMyDishTicketHist.instance.loadData();
		}
	}

}
