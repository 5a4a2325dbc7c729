// Stand-in for the WeChat open SDK (the WeChat app, not had here): a text in a message.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
