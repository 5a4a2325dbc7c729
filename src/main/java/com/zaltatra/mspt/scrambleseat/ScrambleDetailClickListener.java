/*
 * Handles clicks on the detail screen by view id. Back returns, the address row opens a map app at
 * the shop's coordinates with a pin labelled by its name, and the telephone row shows the call
 * dialog.
 */
package com.zaltatra.mspt.scrambleseat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.mspt.R;

class ScrambleDetailClickListener implements View.OnClickListener {

	final ActScrambleDetail detail;

	ScrambleDetailClickListener(ActScrambleDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		if (vid == R.id.btn_back) {
			detail.goBack();
		} else if (vid == R.id.ll_addr) {
			try {
				// 执行地图程序
				Uri locationUri = Uri.parse("geo:" + detail.lat + "," + detail.lon + "?q="
						+ detail.lat + "," + detail.lon + "(" + detail.shopName
						+ ")");
				// The map is centred on lat,lon with a pin labelled by shop name, e.g.
				// "geo:31.2,121.4?q=31.2,121.4(name)".
				Intent intent = new Intent(Intent.ACTION_VIEW, locationUri);
				detail.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(detail, "您没有安装任何地图APP哦！", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
		} else if(vid == R.id.ll_tel) {
			detail.showTelDialog();
		}
	}
	
}
