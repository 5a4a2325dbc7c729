// Stand-in for the WeChat open SDK (the WeChat app, not had here): WeChat is not installed on this device, so
// nothing is sent; the last request is kept.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private static BaseReq lastReq;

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
                return false;
            }

            public int getWXAppSupportAPI() {
                return 0;
            }

            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return false;
            }
        };
    }
}
