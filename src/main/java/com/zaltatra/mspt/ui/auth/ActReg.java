/*
 * Registration screen: the user enters a username, requests a verification code, then submits the
 * code, a password entered twice and a nickname. Clicks on the verify, register and back controls
 * go to RegClickListener, and register and sendVerifyCode each start a background task.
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

public class ActReg extends Activity {
	/**
	 * Seconds left before another code request, with 0 meaning one is allowed. It is
	 * package-private, like handler and countdownTask, so the listener and RegCountdownRunnable
	 * built with this activity can reach them.
	 */
	long countdown = 0;
	TextView verifyButton = null;
	EditText usernameInput = null;
	private EditText vCodeInput = null;
	private EditText passwordInput = null;
	private EditText passwordConfirmInput = null;
	private EditText nickNameInput = null;
	String phone = null;
	private View.OnClickListener clickListener = new RegClickListener(this);
	Handler handler = new Handler();
	Runnable countdownTask = new RegCountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.register));

		usernameInput = (EditText) findViewById(R.id.et_username);
		vCodeInput = (EditText) findViewById(R.id.et_v_code);
		passwordInput = (EditText) findViewById(R.id.et_passwd);
		passwordConfirmInput = (EditText) findViewById(R.id.et_passwd2);
		nickNameInput = (EditText) findViewById(R.id.et_nick_name);
		verifyButton = (TextView) findViewById(R.id.tv_verify);
		verifyButton.setOnClickListener(clickListener);
		findViewById(R.id.bt_reg).setOnClickListener(clickListener);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
	}

	/**
	 * Fields are checked in order: username, code, password, confirmation, match, then nickname.
	 * The first failure shows a toast and returns; e.g. matching passwords with an empty nickname
	 * stop at the last check without starting RegisterTask.
	 */
	final void register() {
		String username = usernameInput.getText().toString();
		if (StringUtils.isEmpty(username)) {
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
		String check = passwordConfirmInput.getText().toString();
		if (StringUtils.isEmpty(check)) {
			Toast.makeText(this, getString(R.string.second_password_input_null)+"不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// String.equals compares exactly, so a confirmation that differs only in case or spacing
		// is rejected.
		if (!password.equals(check)) {
			Toast.makeText(this, getString(R.string.second_password_input_different), Toast.LENGTH_LONG).show();
			return;
		}
		String nickName =  nickNameInput.getText().toString();
		if (StringUtils.isEmpty(nickName)) {
			Toast.makeText(this, getString(R.string.nick_name)+"不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// The four entered values are passed untrimmed, and RegisterTask receives the password
		// once.
		new RegisterTask(this, this, R.string.registing, R.string.reg_failed, true, true, false, username, code, password,nickName).execute();
	}

	final void sendVerifyCode(String username) {
		new SendRegCodeTask(this, this, R.string.sending_v_code, R.string.sent_v_code_fail, true, true, false, username).execute();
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
	 * finish is followed by the left_in/right_out transition; onBackPressed also ends here.
	 */
	protected void finishWithAnim() {
		finish();
		this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
