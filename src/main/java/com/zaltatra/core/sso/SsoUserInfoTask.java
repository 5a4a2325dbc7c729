package com.zaltatra.core.sso;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Ends a login: reads the account of the token just stored, closes the sign-in dialog and hands
 * the account to the activity through onShareComplete.
 */
class SsoUserInfoTask extends AsyncTask<Void, Void, ShareResult> {
    final SSOFragmentActivity owner;
    final Activity activity;
    final String type;

    SsoUserInfoTask(SSOFragmentActivity owner, Activity activity, String type) {
        this.owner = owner;
        this.activity = activity;
        this.type = type;
    }

    static void dismissProgress(SSOFragmentActivity owner) {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    protected ShareResult doInBackground(Void... params) {
        SsoToken token = SsoTokenStore.loadToken(activity, type);
        return token == null ? null : new ShareResult(type, token.getOpenId());
    }

    @Override
    protected void onPostExecute(ShareResult result) {
        dismissProgress(owner);
        if (result != null) {
            owner.onShareComplete(null, result, null);
        }
    }
}
