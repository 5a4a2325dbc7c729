/*
 * Ticks the forgot-password code cooldown once a second on the owner's handler and shows the
 * remaining seconds on the verify button. A count of 1 still posts one more tick, which finds zero
 * and restores the verify label.
 */
package com.zaltatra.mspt.ui.auth;

import com.zaltatra.mspt.R;

class ForgotCountdownRunnable implements Runnable {
    final ActForgotPwd owner;

    ForgotCountdownRunnable(ActForgotPwd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.countdown > 0L) {
            this.owner.handler.postDelayed(this, 1000L);
            this.owner.countdown--;
            this.owner.verifyButton.setText(this.owner.countdown + "秒");
        } else {
            this.owner.verifyButton.setText(this.owner.getString(R.string.verify));
        }
    }
}
