package com.zaltatra.core.sso;

/**
 * Starts the Renren login; RenrenUiListenerImpl takes the outcome.
 */
class RenrenLoginTask implements Runnable {
    final SSOFragmentActivity activity;

    RenrenLoginTask(SSOFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.renren.api.connect.android.Renren.authorize(activity, activity.renrenUiListener);
    }
}
