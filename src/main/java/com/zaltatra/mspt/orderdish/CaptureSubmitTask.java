/*
 * Submits a scanned table for an existing ticket and reports back to the screen that started the
 * scanner. runTask asks the repository for an order time, using the capture screen's shop id plus
 * this task's ticket and table, and onResult passes it to showSubmitResult. On success the time is
 * stored in ticket history, returned as the "time" extra with RESULT_OK, and the scanner finishes.
 * On failure the error is toasted and scanning resumes.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.OrderDishRepository;
import com.zaltatra.mspt.db.DishTicketHistoryDao;

class CaptureSubmitTask extends ResultTask {
	final MyCaptureActivity capture;
	final long ticketId;
	final long tableId;

	CaptureSubmitTask(MyCaptureActivity capture,Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound,
			long ticketId, long tableId) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.capture = capture;
		this.ticketId = ticketId;
		this.tableId = tableId;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		showSubmitResult(ex, (Long) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return submit();
	}

	protected Long submit() throws Exception {
		return OrderDishRepository.getInstance().getMemberOrderTime(capture, capture.shopId, ticketId, tableId);
	}

	protected void showSubmitResult(Exception ex, Long time) {
		if (time == null || ex != null) {
			Toast.makeText(capture, ex.getMessage(), Toast.LENGTH_LONG).show();
			capture.restartPreviewAfterDelay(0);
		} else {
			Toast.makeText(capture, "点单已提交，请等候服务员跟您确认！", Toast.LENGTH_LONG).show();
			// 保存历史
			DishTicketHistoryDao.getInstance().updateOrderTime(capture, ticketId, time);

			Intent i = new Intent();
			i.putExtra("time", time);
			// The result must be set before finish so the calling screen receives it.
			capture.setResult(Activity.RESULT_OK, i);

			capture.finish();
			capture.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
}
