// Stand-in for the Tencent Weibo SDK (sign-in page, not had here): the user signs in with the account a run sets and
// the page returns result code 2 with the filled "oauth"; with none set, the user leaves it (cancelled).
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.f.a_2;

public class OAuthV2AuthorizeWebView extends Activity {
    private static String[] account;

    /** The account the user signs in with; a null openId makes every sign-in cancelled. */
    public static void setAccount(String openId, String accessToken, long expiresInSeconds) {
        account = openId == null ? null : new String[] {openId, accessToken, String.valueOf(expiresInSeconds)};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2 oauth = (a_2) getIntent().getSerializableExtra("oauth");
        if (account == null || oauth == null) {
            setResult(RESULT_CANCELED);
        } else {
            oauth.signedIn(account[0], account[1], Long.parseLong(account[2]));
            setResult(2, new Intent().putExtra("oauth", oauth));
        }
        finish();
    }
}
