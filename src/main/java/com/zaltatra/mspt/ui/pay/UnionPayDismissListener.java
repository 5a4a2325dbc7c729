/*
 * Dialog button listener that closes the dialog whose button was pressed and does nothing else.
 */
package com.zaltatra.mspt.ui.pay;

import android.content.DialogInterface;

class UnionPayDismissListener implements DialogInterface.OnClickListener
{
	final ActUnionPay pay;
	
	UnionPayDismissListener(ActUnionPay pay)
	{
		this.pay = pay;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
