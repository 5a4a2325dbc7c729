/*
 * Closes the call dialog, then, if FragAddrPage has a shop loaded, starts an ACTION_CALL intent
 * with the shop's telephone number as a tel: URI.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallDialogListener implements View.OnClickListener {
	final FragAddrPage owner;
	final Dialog dialog;

	CallDialogListener(FragAddrPage addr, Dialog dialog) {
		owner = addr;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if(owner.shop != null) {
			Uri uri = Uri.parse("tel:" + owner.shop.getTelephone());
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			owner.startActivity(intent);
		}
	}
}
