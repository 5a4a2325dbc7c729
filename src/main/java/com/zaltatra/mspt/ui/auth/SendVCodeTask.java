/*
 * Requests a verification code for a phone number in the background through UserApi, sending the
 * stored user id with it, and reports the JSON reply on ActBoundTel. A reply whose result is 1
 * counts as sent; any other result shows the reply's msg text.
 */
package com.zaltatra.mspt.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.UserApi;
import com.zaltatra.mspt.app.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class SendVCodeTask extends ResultTask {
	final String phone;
	final ActBoundTel tel;

	SendVCodeTask(ActBoundTel boundTel, Activity activity, int titleRes,
			int errorMessageRes, boolean showErrorToast, boolean showProgress,
			boolean playSound, String phone) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		tel = boundTel;
		this.phone = phone;
	}

	@Override
	protected void onResult(Exception e, Object r) {
		onSendCodeResult(e,(JSONObject)r);
	}

	protected JSONObject requestCode() throws Exception {
		String token = AppPrefs.getUserIdStr();
		return UserApi.getInstance().requestVerifyCode(token, phone);
	}

	@Override
	protected Object runTask() throws Exception {
		return requestCode();
	}
	
	/**
	 * An exception or a null reply shows nothing here. A reply missing result or msg raises
	 * JSONException and falls back to the generic send-failure toast.
	 */
	protected void onSendCodeResult(Exception e, JSONObject json){
		try {
			boolean succeed = false;
			if(e == null && json != null){
				int result = json.getInt("result");
				succeed = result == 1;
				if(!succeed){
					Toast.makeText(tel, json.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e1) {
			Toast.makeText(tel, tel.getString(R.string.sent_v_code_fail), Toast.LENGTH_LONG).show();
			e1.printStackTrace();
		}
	}
}
