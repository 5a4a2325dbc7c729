/*
 * Stores the clicked view's tag as the activity's pending state, shows an indeterminate progress
 * dialog and runs the activity itself as a Runnable on a new thread.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

class UnionPayClickListener implements View.OnClickListener
{
	final ActUnionPay pay;
	
	UnionPayClickListener(ActUnionPay pay)
	{
		this.pay = pay;
	}
	
	@Override
	public void onClick(View v)
	{
		Log.e("PayDemo", " " + v.getTag());
		pay.pendingState = (Integer) v.getTag();
		pay.progressDialog = ProgressDialog.show(pay.context, "", "",
				true);
		
		new Thread(pay).start();
	}
}
