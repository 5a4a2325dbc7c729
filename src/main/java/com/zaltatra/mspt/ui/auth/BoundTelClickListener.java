/*
 * Click handler for ActBoundTel: back closes the screen; verify validates the number and starts
 * the resend countdown before requesting a code; bind validates the number and code before calling
 * bindTel.
 */
package com.zaltatra.mspt.ui.auth;

import android.view.View;
import android.widget.Toast;

import com.zaltatra.mspt.R;

class BoundTelClickListener implements View.OnClickListener {
	final ActBoundTel owner;
	BoundTelClickListener(ActBoundTel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean flag = id == R.id.btn_back;
		if(flag) {
			owner.finish();
		} else if(id == R.id.btn_verify){
			String tel = owner.telInput.getText().toString();
			// Only the length is checked, so any entry of 11 or more characters passes, while a
			// 10-character entry shows the digit error.
			if (tel.length() < 11) {
				Toast.makeText(owner, owner.getString(R.string.tel_digit_error), Toast.LENGTH_LONG).show();
				return;
			}
			if (tel.equals(owner.boundTel)) {
				Toast.makeText(owner, owner.getString(R.string.prompts_same_tel), Toast.LENGTH_LONG).show();
				return;
			}
			if (owner.countdown == 0) {
				// The countdown starts before the request, so a failed send still blocks another
				// one for 60 seconds.
				owner.countdown = 60;
				owner.handler.postDelayed(owner.countdownTask, 1000);
				owner.sendVerifyCode(tel);
			} else {
				Toast.makeText(owner, owner.getString(R.string.send_wait), Toast.LENGTH_LONG).show();
			}
		} else if(id == R.id.btn_bind_now){
			String tel = owner.telInput.getText().toString();
			if (tel.length() < 11) {
				Toast.makeText(owner, owner.getString(R.string.tel_digit_error), Toast.LENGTH_LONG).show();
				return;
			}
			String code = owner.codeInput.getText().toString();
			if ((code == null) || (code.length() == 0)) {
				Toast.makeText(owner, owner.getString(R.string.vcode_missing), Toast.LENGTH_LONG).show();
				return;
			}
			owner.bindTel(tel, code);
		}
	}
}
