/*
 * Takes the Weibo sign-in result: success saves a WEIBO token and starts a task that reads it
 * back, while cancel or error closes the progress dialog.
 */
package com.zaltatra.core.sso;

import android.os.Bundle;

/**
 * Weibo login: stores the token, then ends the login with the account.
 */
class WeiboAuthListenerImpl implements com.weibo.sdk.android.g {
    final SSOFragmentActivity activity;

    WeiboAuthListenerImpl(SSOFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // expires_in is in seconds, so "3600" gives now plus 3,600,000 ms; a missing value makes
        // parseLong throw.
        SsoToken token = new SsoToken(values.getString("access_token"),
                System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000L,
                values.getString("uid"));
        SsoTokenStore.saveToken(activity, SsoConfig.WEIBO, token);
        // Must follow saveToken, since the task loads this token from the store.
        new SsoUserInfoTask(activity, activity, SsoConfig.WEIBO).execute();
    }

    @Override
    public void onCancel() {
        SsoUserInfoTask.dismissProgress(activity);
    }

    @Override
    public void onError(Exception e) {
        SsoUserInfoTask.dismissProgress(activity);
        activity.onShareResult(e.getMessage());
    }
}
