/*
 * Closes the success dialog when its layout is tapped, ahead of the one-second timer.
 */
package com.zaltatra.mspt.ui;

import android.view.View;

class SuccessDialogClickListener implements View.OnClickListener {
	final ActSuccessDialog dialog;
	
	SuccessDialogClickListener(ActSuccessDialog act) {
		dialog = act;
	}
	public void onClick(View v) {
		dialog.finish();
	}
}
