package com.zaltatra.core.sso;

/**
 * Outcome of a Tencent Weibo post (TencentWeiboShareTask); called on the posting thread.
 */
interface MeishiListener {
    void onComplete(String response);

    void onError(String message);
}
