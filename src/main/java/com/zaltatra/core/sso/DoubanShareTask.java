/*
 * Runs on its own thread. It loads the stored Douban token, builds the post fields and sends them
 * with SnsPost, then reports the response, or the exception's message, to the listener on this
 * same thread.
 */
package com.zaltatra.core.sso;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts content (with a picture file or a picture URL) to Douban with the stored DOUBAN token.
 */
class DoubanShareTask extends Thread {
    final SSOFragmentActivity activity;
    final String content;
    final DoubanListener listener;
    final String imgPath;
    final String imgUrl;

    DoubanShareTask(SSOFragmentActivity activity, String content, DoubanListener listener,
                    String imgPath, String imgUrl) {
        this.activity = activity;
        this.content = content;
        this.listener = listener;
        this.imgPath = imgPath;
        this.imgUrl = imgUrl;
    }

    @Override
    public void run() {
        SsoToken token = SsoTokenStore.loadToken(activity, SsoConfig.DOUBAN);
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("source", SsoConfig.doubanKey());
        fields.put("text", content);
        // rec_image is sent only when there is no picture file. A file goes as the "image" part
        // instead.
        if (imgPath == null) {
            fields.put("rec_image", imgUrl);
        }
        try {
            listener.onComplete(SnsPost.post("douban", fields, "image",
                    imgPath, token.getAccessToken()));
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }
}
