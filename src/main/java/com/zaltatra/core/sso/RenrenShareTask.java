package com.zaltatra.core.sso;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts content to Renren with the session's token: a status, or a shared picture URL with the
 * content as its comment. The outcome goes to the activity's renrenListener.
 */
class RenrenShareTask extends Thread {
    final SSOFragmentActivity activity;
    final String content;
    final String imgUrl;

    RenrenShareTask(SSOFragmentActivity activity, String content, String imgUrl) {
        this.activity = activity;
        this.content = content;
        this.imgUrl = imgUrl;
    }

    @Override
    public void run() {
        SsoToken token = SsoTokenStore.loadToken(activity, SsoConfig.RENREN);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("access_token", token.getAccessToken());
        String api;
        if (imgUrl == null) {
            api = "status/put";
            fields.put("content", content);
        } else {
            api = "share/url/put";
            fields.put("url", imgUrl);
            fields.put("comment", content);
        }
        try {
            activity.renrenListener.onComplete(SnsPost.post("renren/" + api, fields,
                    null, null, null));
        } catch (Exception e) {
            activity.renrenListener.onError(e);
        }
    }
}
