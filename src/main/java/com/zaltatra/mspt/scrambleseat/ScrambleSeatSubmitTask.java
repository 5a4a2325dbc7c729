/*
 * Sends the grab request for the loaded activity and moves on to a result screen. With no
 * exception and a JSON reply, it opens ActScrambleSeatSucc with the seat's shop data plus the
 * serial and validity window from the reply. Otherwise it opens ActScrambleFail with a missed-grab
 * tip. In both cases the seat screen slides out and finishes, unless the reply lacks a key it
 * needs.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Activity;
import android.content.Intent;

import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.SeatApi;
import com.zaltatra.core.task.ResultTask;

import org.json.JSONException;
import org.json.JSONObject;

class ScrambleSeatSubmitTask extends ResultTask {

	final ActScrambleSeat seat;

	ScrambleSeatSubmitTask(ActScrambleSeat seat, Activity activity, int titleRes,
			int errorMessageRes, boolean showErrorToast, boolean showProgress, 
			boolean playSound) {
		// The title, error message, toast, progress and sound options go straight to ResultTask.
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.seat = seat;
	}
	
	@Override
	protected void onResult(Exception e, Object result) {
		onScrambleResult(e, (JSONObject) result);
	}
	
	@Override
	protected Object runTask() throws Exception {
		return fetchScramble();
	}
	
	protected JSONObject fetchScramble() throws Exception {
		return SeatApi.getInstance().grabSeat(seat.token, seat.activityInfo.actId);
	}

	protected void onScrambleResult(Exception e, JSONObject json) {
		if(e == null && json != null) {
			// 抢位成功
			try {
				Intent intent = new Intent();
				intent.setClass(seat, ActScrambleSeatSucc.class);
				intent.putExtra("shopName", seat.shopName);
				intent.putExtra("sn", json.getString("sn"));
				intent.putExtra("desc", seat.activityInfo.explanation);
				intent.putExtra("lat", seat.lat);
				intent.putExtra("lon", seat.lon);
				// seat.sn carries the telephone and seat.tel the address, so they map to the "tel"
				// and "addr" extras.
				intent.putExtra("tel", seat.sn);
				intent.putExtra("addr", seat.tel);
				long start = json.getLong("effectStart");
				long end = json.getLong("effectEnd");
				String valid_date_start = TimeFormatUtil.formatDate(start, "yyyy-MM-dd");
				String valid_date_end = TimeFormatUtil.formatDate(end, "yyyy-MM-dd");
				String valid_date = seat.getString(R.string.tag_valid_date) + valid_date_start + "~" + valid_date_end;
				intent.putExtra("valid_date", valid_date);
				seat.startActivity(intent);
				seat.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				seat.finish();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(seat, ActScrambleFail.class);
			intent.putExtra("shopName", seat.shopName);
			intent.putExtra("tel", seat.sn);
			intent.putExtra("tip", seat.getString(R.string.txt_miss_scramble));
			seat.startActivity(intent);
			seat.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			seat.finish();
		}
	}
}
