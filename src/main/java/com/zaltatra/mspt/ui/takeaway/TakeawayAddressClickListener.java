/*
 * Handles the address screen's header and footer. The left button closes, the right button
 * switches edit mode, and the add-new footer opens ActEditAddress without "addr_id", so it starts
 * in add mode.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.model.Address;

class TakeawayAddressClickListener implements View.OnClickListener {
	final ActTakeawayAddress activity;

	TakeawayAddressClickListener(ActTakeawayAddress activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_left:
			this.activity.close();
			break;
		case R.id.btn_right:
			// The activity and adapter flags flip together, and the button icon changes. The
			// notifyChange then makes the loader re-query so every row redraws in the new mode.
			if (activity.editMode) {
				activity.adapter.setEditMode(false);
				activity.editMode = false;	
				((Button)v).setBackgroundResource(R.drawable.bg_edit);
				activity.getContentResolver().notifyChange(Address.contentUri, null);
			} else {
				activity.adapter.setEditMode(true);
				activity.editMode = true;	
				((Button)v).setBackgroundResource(R.drawable.btn_ok);
				activity.getContentResolver().notifyChange(Address.contentUri, null);
			}
			break;
		// The click comes from the footer's own view, because the footer is not selectable as a
		// list item.
		case R.id.tv_add_new_addr:
			intent = new Intent();
			intent.setClass(activity, ActEditAddress.class);
			activity.startActivity(intent);
			break;
		}

	}
}
