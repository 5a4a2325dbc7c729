/*
 * When pay on arrival becomes checked, it unchecks online payment. The uncheck makes the other
 * listener fire with false, which it ignores, so the two listeners never call each other in a
 * loop.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.widget.CompoundButton;

class SubmitArrivalPayCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ActTakeawaySubmit submit;

	SubmitArrivalPayCheckListener(ActTakeawaySubmit submit) {
		this.submit = submit;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isArrivalPayChecked) {
		if (isArrivalPayChecked) {
			submit.onlinePayButton.setChecked(false);
		}		
	}
	
}
