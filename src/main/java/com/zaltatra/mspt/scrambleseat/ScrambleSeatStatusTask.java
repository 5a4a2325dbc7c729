/*
 * Fetches the seat's records through RecordSync. It then copies the stored shop info for
 * seat.msgId into the seat and starts loadScrambleDetail.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.RecordSync;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.model.ShopInfo;

class ScrambleSeatStatusTask extends ResultTask {

	final ActScrambleSeat seat;
	final long seatId;

	ScrambleSeatStatusTask(ActScrambleSeat seat, Activity activity, long seatId) {
		super(activity);
		this.seat = seat;
		this.seatId = seatId;
	}

	@Override
	protected void onResult(Exception e, Object result) {
		onSeatStatus(e, (Integer) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return fetchSeatStatus();
	}

	protected Integer fetchSeatStatus() throws Exception {
		return RecordSync.getInstance().fetchRecords(seat, seatId);
	}

	protected void onSeatStatus(Exception e, Integer snId) {
		seat.progressDialog.dismiss();
		// Only a result that is non-null and has no exception goes on. Otherwise nothing happens
		// after the progress dialog closes.
		if (e == null && snId != null) {
			ShopInfo shopInfo = ShopInfoDao.getInstance().findById(seat.getBaseContext(), seat.msgId);
			seat.scrambleId = shopInfo.getShopId();
			
			seat.shopName = shopInfo.getShopName();
			// The fields are filled crosswise: sn gets the shop telephone and tel gets the
			// address. ScrambleSeatSubmitTask and ScrambleSeatInfoTask read them back the same
			// way.
			seat.sn = shopInfo.getTelephone();
			seat.lat = shopInfo.getLat();
			seat.lon = shopInfo.getLon();
			seat.tel = shopInfo.getAddress();
			
			seat.loadScrambleDetail();
		}
	}
}
