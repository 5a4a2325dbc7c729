/*
 * Holds the fixed platform names that key stored tokens and user-info tasks. It also returns each
 * platform's app credentials, and every platform returns the same redirect address.
 */
package com.zaltatra.core.sso;

/**
 * Names of the social accounts and the app's registration with each platform. shareContent and
 * clearLogin match account names with contains, so no name may be part of another.
 */
public class SsoConfig {
    /**
     * These names prefix SsoTokenStore's preference keys. For example, DOUBAN gives douban_token,
     * douban_expires and douban_openid, so if a name is changed, tokens saved under the old name
     * are no longer found.
     */
    public static final String WEIBO = "sina";
    public static final String TENCENT = "tencent";
    public static final String RENREN = "renren";
    public static final String DOUBAN = "douban";
    public static final String QZONE = "qzone";

    /**
     * DoubanAuthWebViewClient matches page URLs against this value by prefix. Any page starting
     * with it is stopped and treated as the login callback.
     */
    private static final String REDIRECT_URL = "http://127.0.0.1/sso/callback";

    public static String weiboAppKey() {
        return "mspt-weibo-key";
    }

    public static String weiboAppSecret() {
        return "mspt-weibo-secret";
    }

    public static String tencentWeiboKey() {
        return "mspt-tencent-key";
    }

    public static String tencentWeiboSecret() {
        return "mspt-tencent-secret";
    }

    public static String tencentWeiboRedirect() {
        return REDIRECT_URL;
    }

    public static String doubanKey() {
        return "mspt-douban-key";
    }

    public static String doubanSecret() {
        return "mspt-douban-secret";
    }

    public static String doubanRedirect() {
        return REDIRECT_URL;
    }

    public static String qzoneAppId() {
        return "mspt-qzone-app";
    }

    public static String weiboRedirect() {
        return REDIRECT_URL;
    }

    public static String renrenAppKey() {
        return "mspt-renren-key";
    }

    public static String renrenAppSecret() {
        return "mspt-renren-secret";
    }

    public static String renrenRedirect() {
        return REDIRECT_URL;
    }
}
