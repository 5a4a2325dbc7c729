/*
 * Confirmation dialog that, when confirmed, sets an OK result, closes the ticket screen and opens
 * the order-history screen with pay_time 0; cancelling does nothing.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatra.core.utils.MyDialogUtil;
import com.zaltatra.mspt.R;

class ReturnToHistDialog extends MyDialogUtil {
	
	final ActDishTicket ticket;
	
	ReturnToHistDialog(ActDishTicket ticket, Context context) {
		super(context);
		this.ticket = ticket;
	}

	@Override
	public void onConfirm() {
		// The result has to be set before finish() for the caller to receive it.
		ticket.setResult(Activity.RESULT_OK);
		ticket.finish();
		Intent intent = new Intent();
		intent.setClass(ticket, ActMyDishTicketHist.class);
		intent.putExtra("pay_time", 0);
		ticket.startActivity(intent);
		ticket.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void onCancel() {
		
	}
}
