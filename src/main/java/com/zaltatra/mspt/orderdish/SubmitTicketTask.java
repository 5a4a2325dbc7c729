/*
 * Submits a dish ticket in the background and reacts to the outcome on the ticket screen. A
 * ticketId of -1 creates a new order, and any other id updates the existing one. On success a new
 * order's id is stored, dish quantities are reset and an "order-dish-done" broadcast goes out;
 * then the screen either closes to history or moves on to payment or a success view. The submit
 * button is enabled again at the end in every case.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.OrderDishRepository;
import com.zaltatra.mspt.db.DishDao;
import com.zaltatra.mspt.db.DishTicketHistoryDao;

class SubmitTicketTask extends ResultTask {
	
	final ActDishTicket ticket;
	/**
	 * Zero means return to the history list after success; any other value keeps the ticket screen
	 * open for payment, unless an edit is in progress.
	 */
	final int closeOnSuccess;
	
	SubmitTicketTask(ActDishTicket ticket, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound, int closeOnSuccess) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.ticket = ticket;
		this.closeOnSuccess = closeOnSuccess;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		onSubmitResult(ex, (Long) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return submit();
	}
	protected Long submit() throws Exception {
		Long result;
		if (ticket.ticketId == -1) {
			// Takeaway type 1 uses the short add call; every other type also sends the arrival
			// time, address id and receipt note.
			if (ticket.takeawayType == 1){
				result = OrderDishRepository.getInstance().addOrderDish(ticket, ticket.shopId, 2, ticket.telNumber, ticket.note, ticket.takeawayType, 0);
			}else {
				result = OrderDishRepository.getInstance().addOrderDishDetailed(ticket, ticket.shopId, 2, ticket.telNumber, ticket.note, ticket.takeawayType, 0, ticket.arriveTime, ticket.addressId, ticket.receiptNote, 1);
			}
			
		} else {
			int orderStatus = 0;
			// An existing ticket gets order status 0, except that status 3 with takeaway type 2
			// sends 4.
			if(ticket.status == 3 && ticket.takeawayType == 2) orderStatus = 4;
			result = OrderDishRepository.getInstance().updateOrderDish(ticket, ticket.ticketId, ticket.note, orderStatus);
		}
		return result;
	}

	protected void onSubmitResult(Exception ex, Long result) {
		String resultStr = "操作成功";
		// On failure the toast shows the exception's message, which may be null when there was no
		// exception but the result was null.
		if (result == null || ex != null) {
			resultStr = ex != null ? ex.getMessage() : null;
		} else {
			resultStr = "操作成功";
			if (ticket.ticketId == -1) {
				// 下单成功
				ticket.ticketId = result;
				DishDao.getInstance().resetQuantities(ticket);
				LocalBroadcastManager.getInstance(ticket).sendBroadcast(new Intent("order-dish-done"));
			} else {
				// 订单修改成功, 更新备注
				if (result == 0) {
					DishTicketHistoryDao.getInstance().updateComment(ticket, ticket.ticketId, ticket.note);
					DishTicketHistoryDao.getInstance().updateStatus(ticket, ticket.ticketId, (byte) 1);
				}
			}
		}
		
		
		Toast.makeText(ticket, resultStr, Toast.LENGTH_SHORT).show();
		
		// Success is detected by the message text, which holds "操作成功" only when the success branch
		// ran.
		if ("操作成功".equals(resultStr)) {
			if (closeOnSuccess == 0 || ticket.isModify) {
				ticket.finish();
				Intent intent = new Intent();
				intent.setClass(ticket, ActMyDishTicketHist.class);
				ticket.startActivity(intent);
				ticket.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}else {
				ticket.saveTempButton.setVisibility(View.GONE);
				ticket.submitButton.setVisibility(View.GONE);
				// A payTime of 0 means the ticket is unpaid, so payment starts; otherwise the
				// success view is shown.
				if(ticket.payTime == 0){
					ticket.payTicket(true);
				}else{
					ticket.showSubmitSuccess();
				}
			}
		}
		ticket.submitButton.setEnabled(true);
	}
}
