// Stand-in for the WeChat open SDK (the WeChat app, not had here): the share request.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 a chat, 1 the Moments timeline. */
        public int scene;
    }
}
