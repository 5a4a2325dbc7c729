/*
 * Runs on the Timer's own thread, so it only sends message 1 to the dialog's handler, which does
 * the finishing.
 */
package com.zaltatra.mspt.ui;

import android.os.Message;

import java.util.TimerTask;

class SuccessDialogTimerTask extends TimerTask {
	final ActSuccessDialog dialog;
	SuccessDialogTimerTask(ActSuccessDialog act) {
		dialog = act;
	}
	public void run() {
		Message message = new Message();
        message.what = 1;
        dialog.handler.sendMessage(message);
	}
}
