/*
 * Handles back, address and telephone clicks on the success screen by view id. The address opens a
 * geo URI centred on the shop's latitude and longitude, with the shop name as its label. The
 * telephone row opens the call dialog.
 */
package com.zaltatra.mspt.scrambleseat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.mspt.R;

class ScrambleSuccClickListener implements View.OnClickListener {

	final ActScrambleSeatSucc succ;

	ScrambleSuccClickListener(ActScrambleSeatSucc succ) {
		this.succ = succ;
	}

	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		if (vid == R.id.btn_back) {
			succ.goBack();
		} else if (vid == R.id.ll_addr) {
			try {
				// 执行地图程序
				Uri locationUri = Uri.parse("geo:" + succ.latitude + "," + succ.longitude + "?q="
						+ succ.latitude + "," + succ.longitude + "(" + succ.shopName
						+ ")");
				Intent intent = new Intent(Intent.ACTION_VIEW, locationUri);
				succ.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(succ, "您没有安装任务地图APP哦~", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
		} else if(vid == R.id.ll_tel) {
			succ.showTelDialog();
		}
	}
}
