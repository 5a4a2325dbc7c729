/*
 * Gets network time from an NTP pool and uses it to re-anchor the seat screen's serverTime and
 * countdown.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Activity;

import com.zaltatra.core.ntp.NtpClient;
import com.zaltatra.core.task.ResultTask;

class ScrambleSeatTimeTask extends ResultTask {

	final ActScrambleSeat seat;

	ScrambleSeatTimeTask(ActScrambleSeat seat, Activity activity) {
		super(activity);
		this.seat = seat;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		onTimeSynced(ex, (Long) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return fetchNtpTime();
	}

	protected Long fetchNtpTime() throws Exception {
		NtpClient client = new NtpClient();
		long serverTime = 0;
		String ntpServer = "cn.pool.ntp.org";
		int timeOut = 30000;
		if (client.requestTime(ntpServer, timeOut)) {
			serverTime = client.getNtpTime();
		}
		// When requestTime fails, the result stays 0, which onTimeSynced treats as no result.
		return serverTime;
	}

	protected void onTimeSynced(Exception e, Long time) {
		if (time == null || time <= 0) {
			
			/*
			 * 已经不知道具体是什么时候，先保证不多发请求，正在抢的周期长。
			 */
			seat.halfCountdown = seat.halfCountdown * 2;
			return;
		}
	
		seat.serverTime = time.longValue();
		
		
		// A time within one second of startTime, on either side, is set exactly to startTime. The
		// grab button's check then counts it as started.
		if(seat.serverTime < seat.activityInfo.startTime + 1000 && seat.serverTime > seat.activityInfo.startTime - 1000) {
			seat.serverTime = seat.activityInfo.startTime;
		}
		
		if (seat.serverTime < seat.activityInfo.startTime) {
			// 开抢前
			seat.countdown = (int) ((seat.activityInfo.startTime - seat.serverTime) / 1000);
			seat.halfCountdown = seat.countdown / 2;
		} else if(seat.serverTime > seat.activityInfo.endTime) {
			
		}
	}
}
