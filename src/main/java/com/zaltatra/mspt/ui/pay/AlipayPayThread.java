/*
 * Runs the Alipay SDK pay call for one signed order string on a background thread, then posts the
 * returned result string to task.pay.resultHandler as a message whose what is 1.
 */
package com.zaltatra.mspt.ui.pay;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;

class AlipayPayThread extends Thread
{
	final AlipayOrderTask task;
	final String orderInfo;
	
	AlipayPayThread(AlipayOrderTask task, String orderInfo)
	{
		this.task = task;
		this.orderInfo = orderInfo;
	}
	
	@Override
	public void run()
	{
		AliPay aliPay = new AliPay(task.pay, task.pay.resultHandler);
		// 调用支付接口
		String result = aliPay.pay(orderInfo);
		
		Log.i("alipay-base", "result = " + result);
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		task.pay.resultHandler.sendMessage(msg);
	}
}
