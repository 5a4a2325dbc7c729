/*
 * Turns message 0, posted when the birthday field is tapped, into showDialog(1) on the detail
 * screen. Every other message is ignored.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler {
    final ActMyInfoDetail detail;

    DetailHandler(final ActMyInfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 0) {
            this.detail.showDialog(1);
        }
    }
}
