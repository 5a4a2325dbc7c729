/*
 * Sends the cancel request in the background, turning any result code other than 1 into a
 * ResultException, and on success starts a LoadOrderTask so the detail screen shows the state the
 * server now holds.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.api.OrderApi;
import com.zaltatra.mspt.app.AppPrefs;

import org.json.JSONObject;

/**
 * Cancels the order on the server (state 5), then reloads it.
 */
class CancelOrderTask extends ResultTask<Boolean> {
	final ActOrderDetail detail;

	CancelOrderTask(ActOrderDetail detail, Activity activity) {
		super(activity);
		this.detail = detail;
	}

	@Override
	protected Boolean runTask() throws Exception {
		// 5 is the cancelled state, which LoadOrderTask later shows as -1.
		JSONObject json = OrderApi.getInstance().updateOrderDishStatus(AppPrefs.getUserIdStr(), detail.orderIdDetail, 5);
		if (json.getInt("result") != 1) {
			throw new ResultException(json.getInt("result"));
		}
		return Boolean.TRUE;
	}

	@Override
	protected void onResult(Exception ex, Boolean done) {
		if (done != null) {
			new LoadOrderTask(detail, detail).execute();
		} else {
			// On failure the toast shows the exception message, or "null" when there is no
			// exception or it has no message.
			Toast.makeText(detail, String.valueOf(ex == null ? null : ex.getMessage()), Toast.LENGTH_LONG).show();
		}
	}
}
