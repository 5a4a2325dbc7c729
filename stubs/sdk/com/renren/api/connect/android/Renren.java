// Stand-in for the Renren Connect SDK (sign-in, not had here): signs in with the account a run sets, cancelled when
// none is set; the answer comes on the main looper, as the sign-in page would give it.
package com.renren.api.connect.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renren.api.connect.android.view.k;

public class Renren {
    private static Bundle account;

    /** The account the user signs in with; a null token makes every sign-in cancelled. */
    public static void setAccount(String accessToken, long expiresInSeconds) {
        if (accessToken == null) {
            account = null;
            return;
        }
        account = new Bundle();
        account.putString("access_token", accessToken);
        account.putString("expires_in", String.valueOf(expiresInSeconds));
    }

    public static void authorize(Activity activity, final k listener) {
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
