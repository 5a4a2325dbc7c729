// Stand-in for the Sina Weibo SDK (sign-in, not had here): signs in with the account a run sets, cancelled when
// none is set; the answer comes on the main looper, as the sign-in page would give it.
package com.weibo.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class e {
    private static Bundle account;

    /** The account the user signs in with; a null uid makes every sign-in cancelled. */
    public static void setAccount(String uid, String accessToken, long expiresInSeconds) {
        if (uid == null) {
            account = null;
            return;
        }
        account = new Bundle();
        account.putString("uid", uid);
        account.putString("access_token", accessToken);
        account.putString("expires_in", String.valueOf(expiresInSeconds));
    }

    final String appKey;
    final String appSecret;

    private e(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public static e a(String appKey, String appSecret) {
        return new e(appKey, appSecret);
    }

    /** Signs in through the web page. */
    public void a(Activity activity, final g listener) {
        final Bundle answer = account == null ? null : new Bundle(account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (answer == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(answer);
                }
            }
        });
    }
}
