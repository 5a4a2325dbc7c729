/*
 * Handles the outcome of the Renren login dialog. On success it builds a token, keeps it in
 * RenrenSession and SsoTokenStore, and then runs the account fetch. Cancel and error close the
 * progress display, and error also reports its message.
 */
package com.zaltatra.core.sso;

import android.os.Bundle;

/**
 * Renren login: keeps the session, then ends the login with the account.
 */
class RenrenUiListenerImpl implements com.renren.api.connect.android.view.k {
    final SSOFragmentActivity activity;

    RenrenUiListenerImpl(SSOFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // expires_in is in seconds and becomes an absolute time in ms. For example, 3600 gives now
        // plus 3,600,000 ms. A missing or non-numeric value makes parseLong throw
        // NumberFormatException.
        SsoToken token = new SsoToken(values.getString("access_token"),
                System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000L,
                null);
        RenrenSession.getInstance().setToken(activity, token);
        new SsoUserInfoTask(activity, activity, SsoConfig.RENREN).execute();
    }

    @Override
    public void onCancel() {
        SsoUserInfoTask.dismissProgress(activity);
    }

    @Override
    public void onError(String message) {
        SsoUserInfoTask.dismissProgress(activity);
        activity.onShareResult(message);
    }
}
