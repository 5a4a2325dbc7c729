/*
 * Routes ActForgotPwd's clicks: back closes the screen with its transition, verify checks the
 * number and starts a 60-second countdown before sending a code, and reset hands off to
 * resetPassword.
 */
package com.zaltatra.mspt.ui.auth;

import android.view.View;
import android.widget.Toast;

import com.zaltatra.mspt.R;

class ForgotPwdClickListener implements View.OnClickListener {
	final ActForgotPwd owner;
	ForgotPwdClickListener(ActForgotPwd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean flag = id == R.id.btn_back;
		if(flag) {
			owner.finishWithAnim();
		} else if(id == R.id.tv_verify){
			String tel = owner.usernameInput.getText().toString();
			if (tel.length() < 11) {
				Toast.makeText(owner, owner.getString(R.string.tel_digit_error), Toast.LENGTH_LONG).show();
				return;
			}
			// A number equal to owner.phone is refused with the same-number prompt.
			if (tel.equals(owner.phone)) {
				Toast.makeText(owner, owner.getString(R.string.prompts_same_tel), Toast.LENGTH_LONG).show();
				return;
			}
			// While countdown is above 0, another press only shows the wait prompt.
			if (owner.countdown == 0) {
				owner.countdown = 60;
				owner.handler.postDelayed(owner.countdownTask, 1000);
				owner.sendVerifyCode(tel);
			} else {
				Toast.makeText(owner, owner.getString(R.string.send_wait), Toast.LENGTH_LONG).show();
			}
		} else if(id == R.id.bt_reset){
			owner.resetPassword();
		}
	}
}
