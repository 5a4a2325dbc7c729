package com.zaltatra.core.sso;

/**
 * Outcome of a Tencent Weibo post (TencentWeiboShareTask); called on the posting thread, as for
 * Douban.
 */
interface MeishiListener extends DoubanListener {
}
