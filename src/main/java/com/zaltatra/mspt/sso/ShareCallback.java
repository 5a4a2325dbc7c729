/*
 * Receives the sharing SDK's result and shows a short toast: a fixed success string on completion,
 * or the SDK's own message on error; the response body itself is not used.
 */
package com.zaltatra.mspt.sso;

import android.widget.Toast;

import com.zaltatra.mspt.R;

/**
 * Tells the user how a share went.
 */
class ShareCallback implements com.ixvetia.vmall.sdk.android.b.a.a_2.Callback {
	final IMAXSSOFragmentActivity activity;

	ShareCallback(IMAXSSOFragmentActivity activity) {
		this.activity = activity;
	}

	public void onComplete(String response) {
		Toast.makeText(activity, activity.getString(R.string.share_successfully), Toast.LENGTH_SHORT).show();
	}

	public void onError(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
