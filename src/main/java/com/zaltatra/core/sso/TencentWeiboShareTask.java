package com.zaltatra.core.sso;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts content (with a picture file or a picture URL) to Tencent Weibo's open API with the stored
 * TENCENT token. A picture file wins over a URL.
 */
class TencentWeiboShareTask extends DoubanShareTask {

    TencentWeiboShareTask(SSOFragmentActivity activity, String content, MeishiListener listener,
                          String imgPath, String imgUrl) {
        super(activity, content, listener, imgPath, imgUrl);
    }

    @Override
    public void run() {
        SsoToken token = SsoTokenStore.loadToken(activity, SsoConfig.TENCENT);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("format", "json");
        fields.put("content", content);
        fields.put("oauth_consumer_key", SsoConfig.tencentWeiboKey());
        fields.put("access_token", token.getAccessToken());
        fields.put("openid", token.getOpenId());
        fields.put("oauth_version", "2.a");
        fields.put("scope", "all");
        String api = "t/add";
        if (imgPath != null) {
            api = "t/add_pic";
        } else if (imgUrl != null) {
            api = "t/add_pic_url";
            fields.put("pic_url", imgUrl);
        }
        try {
            listener.onComplete(SnsPost.post("tencent/" + api, fields, "pic", imgPath, null));
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }
}
