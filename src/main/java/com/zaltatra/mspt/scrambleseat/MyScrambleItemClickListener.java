/*
 * Opens the screen that matches a tapped scramble-history row, using only the cursor row at that
 * position. A failed attempt (status 0) leads to MainActivity for that shop's message. Any other
 * status opens ActScrambleDetail with shop, serial and validity data passed as extras.
 */
package com.zaltatra.mspt.scrambleseat;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.ui.MainActivity;

class MyScrambleItemClickListener implements AdapterView.OnItemClickListener {
	final ActMyScramble scramble;
	MyScrambleItemClickListener(ActMyScramble scramble) {
		this.scramble = scramble;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View container, int position,long id) {
		Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
		final byte result = (byte) cursor.getInt(cursor.getColumnIndex("status"));
		// The row's shopId is mapped to a message id through ShopInfoDao. FLAG_ACTIVITY_CLEAR_TOP
		// brings an existing MainActivity to the front and closes the activities above it.
		if(result == 0) {
			long shopId = cursor.getLong(cursor.getColumnIndex("shopId"));
			long msgId = ShopInfoDao.getInstance().findIdByShopId(scramble, shopId);
			Intent intent = new Intent();
			intent.putExtra("msg_id", msgId);
			intent.setClass(scramble.getBaseContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			scramble.startActivity(intent);
		} else {
			String shopName = cursor.getString(cursor.getColumnIndex("shopName"));
			String explain = cursor.getString(cursor.getColumnIndex("actExplan"));
			String sn = cursor.getString(cursor.getColumnIndex("sn"));
			Intent intent = new Intent();
			intent.putExtra("shopName", shopName);
			intent.putExtra("desc", explain);
			// The serial is sent with the "SN:" prefix already added.
			intent.putExtra("sn", "SN:" + sn);
			intent.putExtra("lat", cursor.getDouble(cursor.getColumnIndex("shopLat")));
			intent.putExtra("lon", cursor.getDouble(cursor.getColumnIndex("shopLon")));
			intent.putExtra("tel", cursor.getString(cursor.getColumnIndex("shopTel")));
			intent.putExtra("addr", cursor.getString(cursor.getColumnIndex("shopAddr")));
			intent.putExtra("snStatus", cursor.getInt(cursor.getColumnIndex("snStatus")));
			long start = cursor.getLong(cursor.getColumnIndex("snStartTime"));
			long end = cursor.getLong(cursor.getColumnIndex("snEndTime"));
			String valid_date_start = TimeFormatUtil.formatDate(start, "yyyy-MM-dd");
			String valid_date_end = TimeFormatUtil.formatDate(end, "yyyy-MM-dd");
			// Both end dates are formatted as yyyy-MM-dd and joined with "~" after the validity
			// tag. The detail screen receives this as one ready-made string.
			String valid_date = scramble.getString(R.string.tag_valid_date) + valid_date_start + "~" + valid_date_end;
			intent.putExtra("valid_date", valid_date);
			intent.setClass(scramble, ActScrambleDetail.class);				
			scramble.startActivity(intent);
		}
	}
}
