/*
 * Routes the edit screen's header buttons: the left one closes without saving, and the right one
 * runs the checks and save in saveAddress. Other view ids are ignored.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

class EditAddressClickListener implements View.OnClickListener {
	final ActEditAddress owner;
	EditAddressClickListener(ActEditAddress owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId())
		{			
		case R.id.btn_left:
			owner.close();
			break;
		case R.id.btn_right:
			owner.saveAddress();
			break;
		}
	}
}
