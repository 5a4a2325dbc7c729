package com.zaltatra.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.mspt.R;

/**
 * Base for translucent full-screen dialogs built from app layouts. Subclasses supply onConfirm and
 * onCancel, which the dialogs' buttons call.
 */
public abstract class MyDialogUtil {

	private Context context;
	
	public MyDialogUtil(Context context){
		this.context = context;
	}
	
	/**
	 * 显示双按钮对话框
	 * 
	 * @param title 标题
	 * @param message 内容
	 * @param okName 确认
	 * @param cancelName 取消
	 */
	public void showOkCancelDialog(String title, String message, String okName, String cancelName){
		
		// Each call builds a new Dialog, so repeated calls stack separate dialogs. The no-title
		// feature must be requested before setContentView, or Android throws.
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		
	    // 没有标题
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	    // 设置 content 内容
		dialog.setContentView(R.layout.mydialog_okcanceldialogview);
		
		// 设置 title
	    TextView t = (TextView) dialog.findViewById(R.id.dialog_title);
	    t.setText(title);
	    
	    // 设置内容
	    TextView m = (TextView) dialog.findViewById(R.id.dialog_message);
	    m.setText(message);
	    
	    // 设置确定按钮
	    Button okBtn = (Button) dialog.findViewById(R.id.ok);
	    okBtn.setText(okName);
	    
	    // 设置取消按钮
	    Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
	    cancelBtn.setText(cancelName);
	    cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The callback runs before dismissal. If it throws, the dialog stays open.
				onCancel();
				dialog.dismiss();
			}
		});
	    
	    // 设置确定按钮
	    okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				onConfirm();
				dialog.dismiss();
			}
		});
	    
	    dialog.show();
	}
	
	/**
	 * 需要重写对用户的 “确定” 做具体的处理
	 */
	public abstract void onConfirm();
	/**
	 * Called from the cancel button and the choice dialog's second button. Closing with the back key
	 * calls neither callback.
	 */
	public abstract void onCancel();
	
	
	/**
	 * 显示单按钮对话框
	 * 
	 * @param title 标题
	 * @param message 内容
	 * @param okName 确认
	 */
	public void showOkDialog(String title, String message, String okName){
		
		// The single button calls onConfirm, then dismisses.
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		
	    // 没有标题
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	    // 设置 content 内容
		dialog.setContentView(R.layout.mydialog_okdialogview);
		
		// 设置 title
	    TextView t = (TextView) dialog.findViewById(R.id.dialog_title);
	    t.setText(title);
	    
	    // 设置内容
	    TextView m = (TextView) dialog.findViewById(R.id.dialog_message);
	    m.setText(message);
	    
	    // 设置确定按钮
	    Button okBtn = (Button) dialog.findViewById(R.id.ok);
	    okBtn.setText(okName);
	    
	    // 设置确定按钮
	    okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				onConfirm();
				dialog.dismiss();
			}
		});
	    
	    dialog.show();
	}
	
	
	/**
	 * 显示三按钮选择对话框
	 * 
	 * @param message 内容
	 * @param btn1 第一个按钮
	 * @param btn2 第二个按钮
	 * @param btn3 取消
	 */
	public void showChoiceDialog(String message, String btn1, String btn2, String btn3){
		
		// The first button calls onConfirm, the second onCancel; the third only dismisses.
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		
	    // 没有标题
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	    // 设置 content 内容
		dialog.setContentView(R.layout.mydialog_choice);
	    
	    // 设置内容
	    TextView m = (TextView) dialog.findViewById(R.id.dialog_message);
	    m.setText(message);
	    
	    // 设置第一个按钮
	    Button btn1Name = (Button) dialog.findViewById(R.id.btn1);
	    btn1Name.setText(btn1);
	    btn1Name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				onConfirm();
				dialog.dismiss();
			}
		});
	    
	    // 设置第二个按钮
	    Button btn2Name = (Button) dialog.findViewById(R.id.btn2);
	    btn2Name.setText(btn2);
	    btn2Name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				onCancel();
				dialog.dismiss();
			}
		});
	    
	    // 设置取消按钮
	    Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
	    cancelBtn.setText(btn3);
	    cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
	    
	    dialog.show();
	}
}
