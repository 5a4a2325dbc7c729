// Stand-in for the vmall ("IMAX") sharing SDK's sign-in (not had here): the user signs in to a target with the account
// a run sets, cancelled when none is set; the answer comes on the main looper, as the sign-in page would give it.
package com.ixvetia.vmall.sdk.android.c;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class a_2 {
    /** The outcome of a sign-in; on success the values hold "access_token", "expires_in" (seconds) and "uid". */
    public interface Listener {
        void onComplete(Bundle values);

        void onError(String errorCode, String errorMsg);

        void onCancel();
    }

    private static Bundle account;

    /** The account the user signs in with; a null uid makes every sign-in cancelled. */
    public static void setAccount(String uid, String accessToken, long expiresInSeconds, String nickname,
                                  String gender) {
        if (uid == null) {
            account = null;
            return;
        }
        account = new Bundle();
        account.putString("uid", uid);
        account.putString("access_token", accessToken);
        account.putLong("expires_in", expiresInSeconds);
        account.putString("nickname", nickname);
        account.putString("gender", gender);
    }

    static Bundle account() {
        return account;
    }

    final String epId;

    private a_2(String epId) {
        this.epId = epId;
    }

    public static a_2 a(String epId, String appKey, String appSecret, String redirectUrl) {
        return new a_2(epId);
    }

    /** Signs in in the web view (which stays blank: no sign-in page is served here). */
    public void a(WebView webView, final Listener listener) {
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
