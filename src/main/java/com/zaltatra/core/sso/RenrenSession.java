package com.zaltatra.core.sso;

import android.content.Context;

/**
 * The Renren login of this process. A login stores its token here and in SsoTokenStore.
 */
public class RenrenSession {
    private static RenrenSession instance = new RenrenSession();

    private SsoToken token;

    public static RenrenSession getInstance() {
        return instance;
    }

    void setToken(Context context, SsoToken token) {
        this.token = token;
        SsoTokenStore.saveToken(context, SsoConfig.RENREN, token);
    }

    public boolean isValid() {
        return token != null && token.getExpiresAt() > System.currentTimeMillis();
    }

    public void logout(Context context) {
        token = null;
        SsoTokenStore.clearToken(context, SsoConfig.RENREN);
    }
}
