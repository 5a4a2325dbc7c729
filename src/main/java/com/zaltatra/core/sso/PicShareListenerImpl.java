package com.zaltatra.core.sso;

/**
 * Outcome of a QZONE post with a picture (t/add_pic_t).
 */
class PicShareListenerImpl extends ShareListenerImpl {
    PicShareListenerImpl(SSOFragmentActivity activity) {
        super(activity);
    }
}
