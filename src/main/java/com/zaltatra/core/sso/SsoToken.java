package com.zaltatra.core.sso;

/**
 * A social account's access token; expiresAt is an absolute time in ms.
 */
public class SsoToken {
    private final String accessToken;
    private final long expiresAt;
    private final String openId;

    public SsoToken(String accessToken, long expiresAt, String openId) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getOpenId() {
        return openId;
    }
}
