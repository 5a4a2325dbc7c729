/*
 * Handles the per-row modify and delete buttons using the address id in the button's Long tag:
 * modify opens ActEditAddress with it as "addr_id", and delete passes it to the adapter's
 * deleteAddress.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

class AddressAdapterClickListener implements View.OnClickListener {
	final AdapterTakeawayAddr adapter;
	AddressAdapterClickListener(AdapterTakeawayAddr adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		final Intent intent = new Intent();
		// The cast relies on getView tagging both buttons with a Long; clicks from any other view
		// id fall through and do nothing.
		final Long id = (Long)v.getTag();
		switch(v.getId()) {
		case R.id.btn_modify:
			intent.setClass(adapter.context, ActEditAddress.class);
			intent.putExtra("addr_id", id);
			adapter.context.startActivity(intent);
			break;
		case R.id.btn_del:
			adapter.deleteAddress(id);
			break;
		}
	}
}
