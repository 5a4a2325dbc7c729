// Stand-in for the WeChat open SDK (the WeChat app, not had here): a picture in a message.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imageUrl;
}
