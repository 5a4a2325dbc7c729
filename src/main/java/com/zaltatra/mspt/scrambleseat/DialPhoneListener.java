/*
 * Click handler that closes the given dialog, then starts an ACTION_CALL intent for a tel: URI
 * built from the activity's telephone field. ACTION_CALL places the call directly rather than only
 * opening the dialer.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialPhoneListener implements android.view.View.OnClickListener {
	final ActScrambleSeatSucc succActivity;
	final Dialog dialog;
	DialPhoneListener(ActScrambleSeatSucc act, Dialog dlg) {
		succActivity = act;
		dialog = dlg;
	}
	public void onClick(View v) {
		dialog.dismiss();
		//启动拨号页面
		Uri uri = Uri.parse("tel:" + succActivity.telephone);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		succActivity.startActivity(intent);
	}
}
