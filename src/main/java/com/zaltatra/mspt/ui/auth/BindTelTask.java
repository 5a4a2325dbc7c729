/*
 * Binds a phone number to the signed-in account in the background through MemberRepository,
 * sending the stored user id with the entered number and code. On success it returns RESULT_OK to
 * the caller and closes ActBoundTel; otherwise it shows the bind-failure toast.
 */
package com.zaltatra.mspt.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.MemberRepository;

class BindTelTask extends ResultTask {
	final String phone;
	final String code;
	final ActBoundTel tel;

	BindTelTask(ActBoundTel boundTel, Activity activity, int titleRes, int errorMessageRes,
			boolean showErrorToast, boolean showProgress,
			boolean playSound, String phone, String code) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		tel = boundTel;
		this.phone = phone;
		this.code = code;
	}

	@Override
	protected void onResult(Exception e, Object r) {
		onBindResult(e,(Boolean)r);
	}

	
	protected Boolean requestBind() throws Exception {
		String token = AppPrefs.getUserIdStr();
		return MemberRepository.getInstance().bindMember(tel, token,phone,code);
	}
	
	@Override
	protected Object runTask() throws Exception {
		return requestBind();
	}

	protected void onBindResult(Exception e, Boolean bound) {
		if (e == null && bound) {
			// The result is set before finish so that it is delivered with the closing activity.
			tel.setResult(Activity.RESULT_OK, null);
			tel.finish();
		}else{
			String prompts = tel.getString(R.string.bound_tel_fail);
			Toast.makeText(tel, prompts, Toast.LENGTH_LONG).show();
		}
	}
}
