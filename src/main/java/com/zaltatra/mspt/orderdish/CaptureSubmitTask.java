package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.OrderDishRepository;
import com.zaltatra.mspt.db.DishTicketHistoryDao;

class CaptureSubmitTask extends ResultTask {
	final MyCaptureActivity activity3;
	final long ticketId;
	final long tableId;

	CaptureSubmitTask(MyCaptureActivity activity,Activity activity2, int titleId, int messageId, boolean showProgress, boolean cancelable, boolean showError,
			long ticketId, long tableId) {
		super(activity2, titleId, messageId, showProgress, cancelable, showError);
		this.activity3 = activity;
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
		// Uses the activity's shopId from the intent, which CaptureQueryTask has already checked
		// against the scanned shop.
		return OrderDishRepository.getInstance().getMemberOrderTime(activity3, activity3.shopId, ticketId, tableId);
	}

	protected void showSubmitResult(Exception ex, Long time) {
		if (time == null || ex != null) {
			Toast.makeText(activity3, ex.getMessage(), Toast.LENGTH_LONG).show();
			activity3.restartPreviewAfterDelay(0);
		} else {
			Toast.makeText(activity3, "点单已提交，请等候服务员跟您确认！", Toast.LENGTH_LONG).show();
			// 保存历史
			DishTicketHistoryDao.getInstance().updateOrderTime(activity3, ticketId, time);

			Intent i = new Intent();
			i.putExtra("time", time);
			// The order time goes back to the caller under "time" with RESULT_OK, after the
			// history row is updated.
			activity3.setResult(Activity.RESULT_OK, i);

			activity3.finish();
			// Called after finish so this exit uses the reverse slide animation.
			activity3.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
}
