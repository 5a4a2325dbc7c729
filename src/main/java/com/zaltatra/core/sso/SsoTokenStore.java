/*
 * Stores each platform's token as three entries in one private preferences file, keyed by the
 * platform name plus a suffix. Saving writes all three entries, loading rebuilds the token,
 * hasToken adds an expiry check, and clearing removes all three.
 */
package com.zaltatra.core.sso;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one token per social account in SharedPreferences.
 */
public class SsoTokenStore {
    private static final String PREF_NAME = "sso_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(Context context, String type, SsoToken token) {
        // commit writes synchronously, so the calling thread waits for the disk write.
        prefs(context).edit()
                .putString(type + "_token", token.getAccessToken())
                .putLong(type + "_expires", token.getExpiresAt())
                .putString(type + "_openid", token.getOpenId())
                .commit();
    }

    /**
     * @return the stored token, or null when none is stored
     */
    public static SsoToken loadToken(Context context, String type) {
        SharedPreferences sp = prefs(context);
        String accessToken = sp.getString(type + "_token", null);
        // Whether a token is present depends only on the access token entry. A missing expiry
        // reads as 0, which hasToken treats as expired.
        if (accessToken == null) {
            return null;
        }
        return new SsoToken(accessToken, sp.getLong(type + "_expires", 0),
                sp.getString(type + "_openid", null));
    }

    /**
     * @return whether a token is stored that has not expired yet
     */
    public static boolean hasToken(Context context, String type) {
        SsoToken token = loadToken(context, type);
        // Compares against the device clock, so a token that expires exactly now counts as
        // expired.
        return token != null && token.getExpiresAt() > System.currentTimeMillis();
    }

    public static void clearToken(Context context, String type) {
        prefs(context).edit()
                .remove(type + "_token")
                .remove(type + "_expires")
                .remove(type + "_openid")
                .commit();
    }
}
