// Stand-in for the WeChat open SDK (the WeChat app, not had here): a request to the WeChat app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
