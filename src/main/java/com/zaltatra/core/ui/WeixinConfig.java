package com.zaltatra.core.ui;

/**
 * The app's id registered with Weixin (WeChat), for sharing and payment.
 */
public class WeixinConfig {
    private static final String APP_ID = "wxmspt";

    public static String getAppId() {
        return APP_ID;
    }
}
