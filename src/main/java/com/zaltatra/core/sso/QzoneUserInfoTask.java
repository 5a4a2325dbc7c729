/*
 * Fetches the QZONE account through SsoUserInfoTask, fixed to the QZONE platform name.
 */
package com.zaltatra.core.sso;

import android.app.Activity;

class QzoneUserInfoTask extends SsoUserInfoTask {
    QzoneUserInfoTask(SSOFragmentActivity owner, Activity activity) {
        super(owner, activity, SsoConfig.QZONE);
    }
}
