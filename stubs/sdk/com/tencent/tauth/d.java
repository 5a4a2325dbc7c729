// Stand-in for the QQ Connect SDK (sign-in and the QQ open API, not had here): signs in with the account a run sets
// (cancelled when none is set); a request keeps what it was handed and answers as a run sets (not sent by default).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    private static JSONObject account;
    private static JSONObject answer;
    private static Bundle lastParams;

    /** The account the user signs in with; a null openId makes every sign-in cancelled. */
    public static void setAccount(String openId, String accessToken, long expiresInSeconds) {
        try {
            account = openId == null ? null : new JSONObject().put("openid", openId)
                    .put("access_token", accessToken).put("expires_in", String.valueOf(expiresInSeconds));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The server's answer to the next requests; null makes them fail as not sent. */
    public static void setAnswer(JSONObject response) {
        answer = response;
    }

    /** What the last request carried. */
    public static Bundle lastParams() {
        return lastParams;
    }

    final String appId;
    String openId;
    String accessToken;
    String expiresIn;

    private d(String appId) {
        this.appId = appId;
    }

    public static d a(String appId, Context context) {
        return new d(appId);
    }

    /** Signs in; the answer comes on the main looper, as the sign-in page would give it. */
    public void a(Activity activity, String scope, final c listener) {
        final JSONObject signedIn = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (signedIn == null) {
                    listener.onCancel();
                } else {
                    a(signedIn.optString("openid"));
                    a(signedIn.optString("access_token"), signedIn.optString("expires_in"));
                    listener.onComplete(signedIn);
                }
            }
        });
    }

    /** Signs out. */
    public void a(Context context) {
        openId = null;
        accessToken = null;
        expiresIn = null;
    }

    public void a(String openId) {
        this.openId = openId;
    }

    public void a(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    /** The QQ app's answer would come back here; no QQ app answers on this device. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** A call to the open API, e.g. "t/add_pic_t". */
    public void a(String api, Bundle params, String method, b listener) {
        lastParams = params;
        if (answer == null || accessToken == null) {
            listener.onError(new Exception("not sent"));
        } else {
            listener.onComplete(answer);
        }
    }
}
