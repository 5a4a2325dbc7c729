/*
 * SsoUserInfoTask bound to the TENCENT type, so it ends a QQ login.
 */
package com.zaltatra.core.sso;

import android.app.Activity;

class TencentUserInfoTask extends SsoUserInfoTask {
    TencentUserInfoTask(SSOFragmentActivity owner, Activity activity) {
        super(owner, activity, SsoConfig.TENCENT);
    }
}
