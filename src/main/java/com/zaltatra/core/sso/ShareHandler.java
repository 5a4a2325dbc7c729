package com.zaltatra.core.sso;

import android.os.Handler;
import android.os.Message;

/**
 * Brings a share's outcome from the thread that posted it to the activity: msg.obj is the error
 * message, or null on success.
 */
class ShareHandler extends Handler {
    final SSOFragmentActivity activity;

    ShareHandler(SSOFragmentActivity activity) {
        this.activity = activity;
    }

    static void post(SSOFragmentActivity activity, String errMsg) {
        activity.handler.obtainMessage(0, errMsg).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onShareResult((String) msg.obj);
    }
}
