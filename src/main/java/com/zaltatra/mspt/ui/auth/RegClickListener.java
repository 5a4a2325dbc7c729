/*
 * Handles taps on the registration screen: back closes it, the verify link requests a verification
 * code under a cooldown, and the register button submits the form. The cooldown lives in the
 * owner's countdown field, which the countdown runnable and the send-code task share.
 */
package com.zaltatra.mspt.ui.auth;

import android.view.View;
import android.widget.Toast;

import com.zaltatra.mspt.R;

class RegClickListener implements View.OnClickListener {
    final ActReg owner;

    RegClickListener(ActReg owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            this.owner.finishWithAnim();
        } else {
            String tel;
            if (id == R.id.tv_verify) {
                tel = this.owner.usernameInput.getText().toString();
                // Input shorter than 11 characters is rejected. A number equal to the owner's
                // phone field gets its own prompt.
                if (tel.length() < 11) {
                    Toast.makeText(this.owner, this.owner.getString(R.string.tel_digit_error), Toast.LENGTH_LONG).show();
                } else if (tel.equals(this.owner.phone)) {
                    Toast.makeText(this.owner, this.owner.getString(R.string.prompts_same_tel), Toast.LENGTH_LONG).show();
                } else if (this.owner.countdown == 0L) {
                    this.owner.countdown = 60L;
                    this.owner.handler.postDelayed(this.owner.countdownTask, 1000L);
                    this.owner.sendVerifyCode(tel);
                } else {
                    Toast.makeText(this.owner, this.owner.getString(R.string.send_wait), Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.bt_reg) {
                this.owner.register();
            }
        }
    }
}
