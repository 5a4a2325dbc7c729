/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password entered twice. ForgotPwdClickListener routes the verify,
 * reset and back controls and limits code requests with the countdown field and handler.
 * resetPassword and sendVerifyCode each start a background task.
 */
package com.zaltatra.mspt.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.umeng.analytics.MobclickAgent;

public class ActForgotPwd extends Activity {
	/**
	 * Seconds left before another code may be requested. At 0 a request is allowed, and
	 * ForgotPwdClickListener sets it to 60 when it sends one.
	 */
	long countdown = 0;
	TextView verifyButton = null;
	EditText usernameInput = null;
	private EditText vCodeInput = null;
	private EditText passwordInput = null;
	private EditText passwordCheckInput = null;
	/**
	 * The listener rejects a code request for a number equal to this value.
	 */
	String phone = null;
	private View.OnClickListener clickListener = new ForgotPwdClickListener(this);
	Handler handler = new Handler();
	Runnable countdownTask = new ForgotCountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.forgot_password));

		usernameInput = (EditText) findViewById(R.id.et_username);
		vCodeInput = (EditText) findViewById(R.id.et_v_code);
		passwordInput = (EditText) findViewById(R.id.et_passwd);
		passwordCheckInput = (EditText) findViewById(R.id.et_passwd_check);
		verifyButton = (TextView) findViewById(R.id.tv_verify);
		verifyButton.setOnClickListener(clickListener);
		findViewById(R.id.bt_reset).setOnClickListener(clickListener);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
	}

	/**
	 * Checks run in this order: username, code, password, repeat, then equality. The first failure
	 * shows a toast and returns without starting the task; e.g. a filled form whose repeat differs
	 * by one character stops at the equality check.
	 */
	final void resetPassword() {
		String username = usernameInput.getText().toString();
		if (StringUtils.isEmpty(username)) {
			// The field label is followed by a fixed 'cannot be empty' suffix.
			Toast.makeText(this, getString(R.string.user_name)+"不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String code = vCodeInput.getText().toString();
		if (StringUtils.isEmpty(code)) {
			Toast.makeText(this, getString(R.string.verify_code)+"不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String password = passwordInput.getText().toString();
		if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, getString(R.string.password)+"不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String check = passwordCheckInput.getText().toString();
		if (StringUtils.isEmpty(check)) {
			Toast.makeText(getBaseContext(), getString(R.string.second_password_input_null), Toast.LENGTH_LONG).show();
			return;
		}
		// The two entries are compared exactly, so trailing spaces count.
		if (!check.equals(password)) {
			Toast.makeText(getBaseContext(), getString(R.string.second_password_input_different), Toast.LENGTH_LONG).show();
			return;
		}
		new ResetPasswordTask(this, this, R.string.reseting_pwd, R.string.reset_pwd_failed, true, true, false, username, code, password).execute();
	}

	final void sendVerifyCode(String username) {
		new SendForgotCodeTask(this, this, R.string.sending_v_code, R.string.sent_v_code_fail, true, true, false, username).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnim();
	}

	/**
	 * The transition is set right after finish, so the leaving screen uses the left_in/right_out
	 * animation.
	 */
	protected void finishWithAnim() {
		finish();
		this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
