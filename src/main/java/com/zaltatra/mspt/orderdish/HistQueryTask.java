/*
 * Background task that syncs order history through the repository, runs the payment check on
 * success and updates the list mode when done. Unlike HistLoadTask, it neither clears hasPayment
 * nor ends the pull-to-refresh state.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;

import com.zaltatra.core.task.IntTask;
import com.zaltatra.mspt.data.OrderDishRepository;

class HistQueryTask extends IntTask {
	final ActMyDishTicketHist hist;
	HistQueryTask(ActMyDishTicketHist hist, Activity activity) {
		super(activity);
		this.hist = hist;
	}
	
	@Override
	protected void onFinished() {
		hist.updateListMode();
	}

	@Override
	protected void onSuccess() {
		hist.checkPayment();
	}

	@Override
	protected int compute() throws Exception {
		return OrderDishRepository.getInstance().syncOrderDishes(hist);
	}

}
