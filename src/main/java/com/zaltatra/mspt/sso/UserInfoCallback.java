package com.zaltatra.mspt.sso;

import org.json.JSONObject;

/**
 * The user info answer after an authorization completes it, or makes it fail.
 */
class UserInfoCallback implements com.ixvetia.vmall.sdk.android.c.f.Callback {
	final IMAXSSOFragmentActivity activity;

	UserInfoCallback(IMAXSSOFragmentActivity activity) {
		this.activity = activity;
	}

	public void onComplete(JSONObject user) {
		activity.onAuthComplete(user.optString("uid"));
	}

	public void onError(String message) {
		activity.onAuthFailed();
	}
}
