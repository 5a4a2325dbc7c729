package com.zaltatra.core.sso;

/**
 * Outcome of a post made through the Weibo API; called on the posting thread.
 */
class WeiboRequestListenerImpl implements com.weibo.sdk.android.net.g {
    final SSOFragmentActivity activity;

    WeiboRequestListenerImpl(SSOFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        ShareHandler.post(activity, null);
    }

    @Override
    public void onError(Exception e) {
        ShareHandler.post(activity, e.getMessage());
    }
}
