/*
 * A Tencent login listener whose behaviour all comes from QzoneLoginListener.
 */
package com.zaltatra.core.sso;

class TencentListenerImpl extends QzoneLoginListener implements TencentListener {
    TencentListenerImpl(SSOFragmentActivity activity) {
        super(activity);
    }
}
