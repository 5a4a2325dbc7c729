package com.zaltatra.core.sso;

/**
 * The account a login or share went through: the platform's name (one of SsoConfig's) and the
 * user's id on it.
 */
public class ShareResult {
    private final String platform;
    private final String userId;

    public ShareResult(String platform, String userId) {
        this.platform = platform;
        this.userId = userId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUserId() {
        return userId;
    }
}
