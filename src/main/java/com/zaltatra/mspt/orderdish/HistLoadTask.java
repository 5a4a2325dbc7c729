/*
 * Background task that clears the history screen's payment flag, refreshes orders through the
 * repository, checks payments on success and then ends the list's refresh state and updates its
 * mode.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;

import com.zaltatra.core.task.LoadingTask;
import com.zaltatra.mspt.data.OrderDishRepository;

class HistLoadTask extends LoadingTask {

	final ActMyDishTicketHist hist;
	HistLoadTask(ActMyDishTicketHist hist, Activity activity) {
		super(activity);
		this.hist = hist;
	}

	@Override
	public void onSuccess() {
		hist.checkPayment();
	}
	
	@Override
	public void onFinished() {
		// Ends the pull-to-refresh indicator before the list mode is updated.
		hist.listView.refreshComplete();
		hist.updateListMode();
	}

	@Override
	public int compute() throws Exception {
		// The flag is cleared before the refresh, so checkPayment sees only what this refresh
		// sets.
		hist.hasPayment = false;
		return OrderDishRepository.getInstance().refreshOrderDishes(hist);
	}

}
