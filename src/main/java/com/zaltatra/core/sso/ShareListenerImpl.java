/*
 * Reports a QQ Connect request's outcome to the activity through ShareHandler. The JSON answer is
 * dropped, and only the message of an exception is passed on.
 */
package com.zaltatra.core.sso;

import org.json.JSONObject;

class ShareListenerImpl implements ShareListener {
    final SSOFragmentActivity activity;

    ShareListenerImpl(SSOFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject response) {
        ShareHandler.post(activity, null);
    }

    @Override
    public void onError(Exception e) {
        ShareHandler.post(activity, e.getMessage());
    }
}
