/*
 * Mirrors the arrival-pay listener: when online payment becomes checked it unchecks pay on
 * arrival, and a false event does nothing, so only one of the two buttons stays checked.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.widget.CompoundButton;

class SubmitOnlinePayCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ActTakeawaySubmit submit;

	SubmitOnlinePayCheckListener(ActTakeawaySubmit submit) {
		this.submit = submit;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isOnlinePayChecked) {
		if (isOnlinePayChecked) {
			submit.arrivalPayButton.setChecked(false);
		}
	}
	
}
