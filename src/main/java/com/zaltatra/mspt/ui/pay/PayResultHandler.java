/*
 * Receives payment outcome messages and dispatches on msg.what. Codes 1 and 2 wrap the string in a
 * PayResult, then call onPaySuccess when its status matches or show its memo as a toast. Any other
 * code closes the progress dialog if it is showing, then shows an alert for a null or empty
 * response or passes the response to startUnionPay.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltatra.core.pay.PayResult;

class PayResultHandler extends Handler
{
	final ActPayTicketPay pay;
	
	PayResultHandler(ActPayTicketPay pay)
	{
		this.pay = pay;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		PayResult payResult = new PayResult((String) msg.obj);
		switch (msg.what)
		{
		case 1:
		case 2:
			if ("".equals(payResult.getResultStatus()))
			{
				pay.onPaySuccess();
			}
			else
			{
				Toast.makeText(pay, payResult.getMemo(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			if (pay.progressDialog.isShowing())
			{
				pay.progressDialog.dismiss();
			}
			if (msg.obj == null || ((String) msg.obj).length() == 0)
			{
				AlertDialog.Builder ad = new AlertDialog.Builder(pay);
				ad.setTitle("");
				ad.setMessage("");
				ad.setNegativeButton("", new DismissClickListener(this));
				ad.create().show();
			}
			else
			{
				String resp = (String) msg.obj;
				pay.startUnionPay(pay, resp, "");
			}
		}
	}
	
};
