/*
 * Loads the seat activity for seat.scrambleId with seat.token through SeatApi. On success the JSON
 * becomes the seat's inner ActivityInfo and the view is bound to it. On an error or a null result,
 * the user is sent to ActScrambleFail with a no-activity tip and the seat screen finishes.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Activity;
import android.content.Intent;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.SeatApi;
import com.zaltatra.core.task.ResultTask;

import org.json.JSONObject;

class ScrambleSeatInfoTask extends ResultTask {

	final ActScrambleSeat seat;

	ScrambleSeatInfoTask(ActScrambleSeat seat, Activity context) {
		super(context);
		this.seat = seat;
	}

	@Override
	protected void onResult(Exception e, Object result) {
		onSeatInfoLoaded(e, (JSONObject) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return fetchSeatInfo();
	}

	protected JSONObject fetchSeatInfo() throws Exception {
		return SeatApi.getInstance().getSeatActivity(seat.token, seat.scrambleId);
	}

	protected void onSeatInfoLoaded(Exception e, JSONObject json) {
		seat.progressDialog.dismiss();
		if (e == null && json != null) {
			seat.activityInfo = seat.new ActivityInfo(json);
			seat.bindActivityView();
		} else {
			Intent intent = new Intent();
			intent.setClass(seat, ActScrambleFail.class);
			intent.putExtra("shopName", seat.shopName);
			// seat.sn holds the shop telephone, as filled in by ScrambleSeatStatusTask.
			intent.putExtra("tel", seat.sn);
			intent.putExtra("tip", seat.getString(R.string.txt_no_act));
			seat.startActivity(intent);
			seat.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			seat.finish();
		}
	}
}
