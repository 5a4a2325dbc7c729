/*
 * Handles the QQ Connect login answer. Success saves the token and then starts the account fetch.
 * Error and cancel both close the progress display, but only error passes its message to the
 * activity.
 */
package com.zaltatra.core.sso;

import org.json.JSONObject;

/**
 * QZONE login: stores the token from the answer, then fetches the account.
 */
class QzoneLoginListener implements com.tencent.tauth.c {
    final SSOFragmentActivity activity;

    QzoneLoginListener(SSOFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject response) {
        SSOFragmentActivity.saveQzoneToken(activity, response);
        SSOFragmentActivity.startQzoneUserInfoTask(activity);
    }

    @Override
    public void onError(String message) {
        SsoUserInfoTask.dismissProgress(activity);
        activity.onShareResult(message);
    }

    @Override
    public void onCancel() {
        SsoUserInfoTask.dismissProgress(activity);
    }
}
