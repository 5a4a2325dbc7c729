/*
 * Dialog button listener that closes the dialog whose button was pressed, with no other effect.
 */
package com.zaltatra.mspt.ui.pay;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final PayResultHandler handler;
	
	DismissClickListener(PayResultHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
