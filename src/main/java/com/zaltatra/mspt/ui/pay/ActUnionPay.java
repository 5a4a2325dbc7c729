/*
 * Abstract base for activities that take a UnionPay payment: it keeps itself as context, creates a
 * Handler whose callback is this activity, and when the payment screen returns it maps pay_result
 * to a message shown in a dialog with one confirm button. Subclasses supply handleMessage and run
 * for the interfaces it declares.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * 银联支付的Activity基类
 * 
 */
public abstract class ActUnionPay extends Activity implements Handler.Callback, Runnable {

	// 系统变量
	Context context = null;
	int pendingState = 0;

	// 系统参数
	private final String channelCode = "01";

	// 控件
	private Handler handler = null;
	ProgressDialog progressDialog = null;

	private final View.OnClickListener clickListener = new UnionPayClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// Created in onCreate so messages sent to it reach this activity's handleMessage, which a
		// subclass implements.
		this.handler = new Handler(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String msg = "";
			String payResult = data.getExtras().getString("pay_result");

			if(payResult.equalsIgnoreCase("success")){
				msg = "支付成功！";
			}else if(payResult.equalsIgnoreCase("fail")){
				msg = "支付失败！";
			}else if(payResult.equalsIgnoreCase("cancel")){
				msg = "用户取消了支付";
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this); 
			builder.setTitle("支付结果通知"); 
			builder.setMessage(msg); 
			builder.setInverseBackgroundForced(true); 
			// The confirm button's listener receives this activity.
			builder.setNegativeButton("确定", new UnionPayDismissListener(this)); 
			AlertDialog alertDialog = builder.create(); 
			alertDialog.show(); 
		}
	}

}
