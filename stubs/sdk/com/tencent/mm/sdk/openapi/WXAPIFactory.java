// Stand-in for the WeChat open SDK (the WeChat app, not had here): WeChat is not installed on this device unless a
// run says so; nothing reaches WeChat and no answer comes back; the last request is kept.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private static BaseReq lastReq;
    private static boolean installed;

    /** Whether WeChat (a version that pays) is on this device from now on. */
    public static void setInstalled(boolean yes) {
        installed = yes;
    }

    /** The last request the app tried to send. */
    public static BaseReq lastReq() {
        return lastReq;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return false;
            }

            public boolean isWXAppInstalled() {
                return installed;
            }

            public int getWXAppSupportAPI() {
                return installed ? 0x22000001 : 0;
            }

            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return false;
            }
        };
    }
}
