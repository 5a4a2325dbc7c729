/*
 * Handles the call button in the detail screen's telephone dialog. It closes the dialog, then
 * calls detail.tel with ACTION_CALL, which places the call directly without opening the dialer and
 * needs the call-phone permission.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ScrambleDialogCallListener implements View.OnClickListener {

	final ActScrambleDetail detail;
	final Dialog dialog;

	ScrambleDialogCallListener(ActScrambleDetail detail, Dialog dialog) {
		this.detail = detail;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Uri uri = Uri.parse("tel:" + detail.tel);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		detail.startActivity(intent);
	}

}
