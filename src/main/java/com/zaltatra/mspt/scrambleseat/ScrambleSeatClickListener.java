/*
 * Routes clicks on the seat-grab screen: back, telephone binding through ActBoundTel with request
 * code 18, and the grab button.
 */
package com.zaltatra.mspt.scrambleseat;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActBoundTel;

class ScrambleSeatClickListener implements View.OnClickListener {

	final ActScrambleSeat seat;

	ScrambleSeatClickListener(ActScrambleSeat seat) {
		this.seat = seat;
	}

	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		if (vid == R.id.btn_back) {
			seat.goBack();
		} else if (vid == R.id.tv_bound_tel) {
			Intent intent = new Intent();
			intent.setClass(seat.getBaseContext(), ActBoundTel.class);
			seat.startActivityForResult(intent, 18);
		} else if (vid == R.id.btn_scramble_now) {
			// The grab request is sent only when the activity info is loaded and the estimated
			// serverTime lies within startTime to endTime, both ends included. A tap before or
			// after that window gets a toast.
			if(seat.activityInfo == null) {
				return;
			}
			if(seat.serverTime < seat.activityInfo.startTime) {
				Toast.makeText(seat, "亲，还没开抢呢", Toast.LENGTH_LONG).show();
				return;
			}
			if(seat.serverTime > seat.activityInfo.endTime) {
				Toast.makeText(seat, "亲，活动结束了哦", Toast.LENGTH_LONG).show();
				return;
			}
			seat.sendScrambleRequest();
		}
	}
	
}
