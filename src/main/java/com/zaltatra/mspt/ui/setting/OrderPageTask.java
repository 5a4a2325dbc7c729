package com.zaltatra.mspt.ui.setting;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;

/**
 * The order pages come from the local order_info table: a page task checks again whether all of
 * it is there and sets the list footer from that; a refresh also closes the list header.
 */
class OrderPageTask extends ResultTask<Void> {
	final ActOrderList orderList;
	private final boolean refresh;

	OrderPageTask(ActOrderList orderList, Activity activity, boolean refresh) {
		super(activity);
		this.orderList = orderList;
		this.refresh = refresh;
	}

	@Override
	protected Void runTask() throws Exception {
		orderList.initDataReady();
		return null;
	}

	@Override
	protected void onResult(Exception ex, Void result) {
		orderList.updateFooterState();
		if (refresh) {
			orderList.orderList.refreshComplete();
		}
	}
}
