package com.zaltatra.mspt.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Returns the sign-in's outcome to the screen that asked, in the extras
 * IMAXSSOFragmentActivity reads: auth_state ok with ep_id, access_token, expires_in and uid;
 * error with error_code and error_msg; or cancel.
 */
class AuthWebViewListener implements com.ixvetia.vmall.sdk.android.c.a_2.Listener {
	final AuthActivity activity;

	AuthWebViewListener(AuthActivity activity, com.ixvetia.vmall.sdk.android.c.a_2 oauth) {
		this.activity = activity;
	}

	public void onComplete(Bundle values) {
		Intent data = new Intent();
		data.putExtra("auth_state", "ok");
		data.putExtra("ep_id", activity.epId);
		data.putExtra("access_token", values.getString("access_token"));
		data.putExtra("expires_in", values.getLong("expires_in"));
		data.putExtra("uid", values.getString("uid"));
		finish(data);
	}

	public void onError(String errorCode, String errorMsg) {
		Intent data = new Intent();
		data.putExtra("auth_state", "error");
		data.putExtra("error_code", errorCode);
		data.putExtra("error_msg", errorMsg);
		finish(data);
	}

	public void onCancel() {
		finish(new Intent().putExtra("auth_state", "cancel"));
	}

	private void finish(Intent data) {
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
