/*
 * Reports Tencent Weibo post outcomes exactly as DoubanListenerImpl does.
 */
package com.zaltatra.core.sso;

class MeishiListenerImpl extends DoubanListenerImpl implements MeishiListener {

    MeishiListenerImpl(SSOFragmentActivity activity) {
        super(activity);
    }
}
