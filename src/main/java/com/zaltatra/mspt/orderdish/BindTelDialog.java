/*
 * Confirm-and-cancel dialog shown over the ticket screen; confirming opens the phone-binding
 * screen for a result, and cancelling leaves the ticket screen untouched.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Context;
import android.content.Intent;

import com.zaltatra.core.utils.MyDialogUtil;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActBoundTel;

class BindTelDialog extends MyDialogUtil {
	
	final ActDishTicket ticket;
	
	BindTelDialog(ActDishTicket ticket, Context context) {
		super(context);
		this.ticket = ticket;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.setClass(ticket.getBaseContext(), ActBoundTel.class);
		// Request code 18 is the same one the telephone field on the ticket screen uses, so the
		// ticket screen handles both paths' results in one place.
		ticket.startActivityForResult(intent, 18);
		ticket.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void onCancel() {
		
	}

}
