/*
 * Fetches the Douban account through SsoUserInfoTask, fixed to the DOUBAN platform name.
 */
package com.zaltatra.core.sso;

import android.app.Activity;

class DoubanUserInfoTask extends SsoUserInfoTask {
    DoubanUserInfoTask(SSOFragmentActivity owner, Activity activity) {
        super(owner, activity, SsoConfig.DOUBAN);
    }
}
