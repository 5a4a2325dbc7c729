// Stand-in for the Sina Weibo SDK (not had here): the outcome of a request to Weibo.
package com.weibo.sdk.android.net;

public interface g {
    void onComplete(String response);

    void onError(Exception e);
}
