package com.zaltatra.mspt.ui;

import android.app.Activity;

import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.api.OrderApi;
import com.zaltatra.mspt.app.AppPrefs;

import org.json.JSONObject;

/**
 * Reads the order's state from the server (order/detail) and shows it; the server's cancelled
 * state 5 is shown as cancelled by the user (-1).
 */
class LoadOrderTask extends ResultTask<Integer> {
	final ActOrderDetail detail;

	LoadOrderTask(ActOrderDetail detail, Activity activity) {
		super(activity);
		this.detail = detail;
	}

	@Override
	protected Integer runTask() throws Exception {
		if (detail.orderInfo == null) {
			return null;
		}
		// deleteOrderDish posts to order/detail: it reads the order.
		JSONObject json = OrderApi.getInstance().deleteOrderDish(AppPrefs.getUserIdStr(), detail.orderIdDetail);
		if (json.getInt("result") != 1) {
			throw new ResultException(json.getInt("result"));
		}
		int status = json.getInt("status");
		return status == 5 ? -1 : status;
	}

	@Override
	protected void onResult(Exception ex, Integer status) {
		if (status != null) {
			detail.orderInfo.setStatus(status, null);
			detail.refreshOrderViews();
		}
	}
}
