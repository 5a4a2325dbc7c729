/*
 * Ticks ActBoundTel's resend countdown once a second and shows the seconds left on the send
 * button. Starting from 60 it shows 59 down to 0, then restores the verify label and stops
 * reposting.
 */
package com.zaltatra.mspt.ui.auth;

import com.zaltatra.mspt.R;

class CountdownTask implements Runnable {
	final ActBoundTel tel;

	CountdownTask(ActBoundTel boundTel) {
		tel = boundTel;
	}

	@Override
	public void run() {
		if (tel.countdown > 0) {
			tel.handler.postDelayed(this, 1000);
			tel.countdown--;
			String txt = tel.countdown + "秒";
			tel.sendButton.setText(txt);
		} else {
			String prompts = tel.getString(R.string.verify);
			tel.sendButton.setText(prompts);
		}
	}
}
