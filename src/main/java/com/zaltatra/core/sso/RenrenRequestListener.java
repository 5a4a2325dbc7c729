package com.zaltatra.core.sso;

/**
 * Outcome of a Renren post (RenrenShareTask).
 */
class RenrenRequestListener extends WeiboRequestListenerImpl {
    RenrenRequestListener(SSOFragmentActivity activity) {
        super(activity);
    }
}
