/*
 * Finishes the success dialog on the handler's thread when message 1 arrives, the code
 * SuccessDialogTimerTask sends; other codes are ignored.
 */
package com.zaltatra.mspt.ui;

import android.os.Handler;
import android.os.Message;

class SuccessDialogHandler extends Handler {
	final ActSuccessDialog dialog;
	
	SuccessDialogHandler(ActSuccessDialog act) {
		dialog = act;
	}
	
	public void handleMessage(Message message) {
    	switch (message.what) {
        case 1:
        	dialog.finish();
            break;

        default:
            break;
        }
        super.handleMessage(message);
    }
}
