package com.zaltatra.core.sso;

class MeishiListenerImpl implements MeishiListener {
    final SSOFragmentActivity activity;

    MeishiListenerImpl(SSOFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        ShareHandler.post(activity, null);
    }

    @Override
    public void onError(String message) {
        ShareHandler.post(activity, message);
    }
}
