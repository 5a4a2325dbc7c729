// Stand-in for the Douban SDK (sign-in, not had here): the OAuth 2 state a sign-in carries and fills.
package com.talderex.e;

import java.io.Serializable;

public class a_2 implements Serializable {
    final String apiKey;
    String secret;
    String redirectUri;
    private String accessToken;
    private String expiresIn;

    public a_2(String apiKey) {
        this.apiKey = apiKey;
    }

    public void b(String secret) {
        this.secret = secret;
    }

    public void c(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    /** 0: no error. */
    public int a() {
        return 0;
    }

    public void d(String accessToken) {
        this.accessToken = accessToken;
    }

    public void e(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    /** Access token. */
    public String f() {
        return accessToken;
    }

    /** Seconds the token lasts. */
    public String g() {
        return expiresIn;
    }
}
