package com.zaltatra.mspt.ui.recmnd;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.mspt.R;

class AddrClickListener implements View.OnClickListener {
	final FragAddrPage owner;

	AddrClickListener(FragAddrPage addr) {
		owner = addr;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.ll_addr:
			if(owner.shop != null) {
				try {
					// Builds a geo URI of lat,lon followed by a query with the same point and the
					// shop name. For example: "geo:31.2,121.4?q=31.2,121.4(Name)".
					Uri uri = Uri.parse("geo:"+owner.shop.getLat()+","+owner.shop.getLon() + "?q=" + owner.shop.getLat() + "," + owner.shop.getLon() + "(" + owner.shopNameView.getText().toString() + ")");
					intent = new Intent(Intent.ACTION_VIEW, uri);
					owner.startActivity(intent);
				}
				catch(Exception e) {
					Toast.makeText(owner.getActivity(), "您没有安装任务地图APP哦~", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			break;
		case R.id.ll_tel:
			// The telephone row opens a confirmation dialog rather than dialing directly.
			owner.showTelDialog();
			break;
		}
	}
}
