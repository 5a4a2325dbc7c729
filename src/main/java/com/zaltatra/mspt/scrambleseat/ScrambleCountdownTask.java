/*
 * Counts down to the start on ActScrambleSeat once per second by reposting itself on the seat's
 * handler. Each tick updates the button text and moves the local serverTime estimate forward by
 * one second.
 */
package com.zaltatra.mspt.scrambleseat;

import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;

class ScrambleCountdownTask implements Runnable {

	final ActScrambleSeat seat;

	ScrambleCountdownTask(ActScrambleSeat seat) {
		this.seat = seat;
	}

	@Override
	public void run() {

		if (seat.countdown > 0) {
			seat.countdown--; // 对其进行自减操作
		}

		if (seat.countdown > 0) {
			seat.handler.postDelayed(this, 1000);
			String time = TimeFormatUtil.formatDuration(seat.countdown);
			seat.scrambleButton.setText(seat.getString(R.string.txt_time_left, time));
			seat.serverTime = seat.serverTime + 1000;
			// The re-sync points halve each time. With countdown 600 and halfCountdown 300, server
			// time is reloaded at 300, then at 150, then at 75, and so on.
			if (seat.countdown <= seat.halfCountdown) { // 开抢前
														// 校正（倒计时间隔时间后，时间校正）
				seat.loadServerTime();
				seat.halfCountdown = seat.countdown / 2;
			}
		} else {
			seat.serverTime = seat.activityInfo.startTime;
			seat.scrambleButton.setText("开抢");
		}
	}

}
