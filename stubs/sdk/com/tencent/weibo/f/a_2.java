// Stand-in for the Tencent Weibo SDK (sign-in, not had here): the OAuth 2 state a sign-in carries and fills.
package com.tencent.weibo.f;

import java.io.Serializable;

public class a_2 implements Serializable {
    private final String clientId;
    private String clientSecret;
    private String redirectUri;
    String accessToken;
    String expiresIn;
    String openId;
    int status = 1;

    public a_2(String clientId) {
        this.clientId = clientId;
    }

    public void e(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void f(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    /** Access token. */
    public String e() {
        return accessToken;
    }

    /** Seconds the token lasts. */
    public String f() {
        return expiresIn;
    }

    /** Open id. */
    public String a() {
        return openId;
    }

    /** 0 once signed in. */
    public int b() {
        return status;
    }

    /** Filled by the sign-in page. */
    public void signedIn(String openId, String accessToken, long expiresInSeconds) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.expiresIn = String.valueOf(expiresInSeconds);
        this.status = 0;
    }
}
