package com.zaltatra.core.sso;

/**
 * Outcome of a Douban post (DoubanShareTask); called on the posting thread.
 */
interface DoubanListener {
    void onComplete(String response);

    void onError(String message);
}
