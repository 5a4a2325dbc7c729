package com.zaltatra.mspt.sso;

import android.os.Handler;
import android.os.Message;

/**
 * Passes a platform's answer to the screen: what 0 with the platform id is a completed
 * authorization, anything else a failure.
 */
class ImaxSsoHandler extends Handler {
	final IMAXSSOFragmentActivity activity;

	ImaxSsoHandler(IMAXSSOFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.onAuthComplete((String) msg.obj);
		} else {
			activity.onAuthFailed();
		}
	}
}
