// Stand-in for the Sina Weibo SDK (sign-in through the Weibo app, not had here): without the app, signs in as the
// web page does.
package com.weibo.sdk.android.b;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.e;
import com.weibo.sdk.android.g;

public class a_2 {
    private final Activity activity;
    private final e weibo;

    public a_2(Activity activity, e weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    public void a(g listener) {
        weibo.a(activity, listener);
    }

    /** The Weibo app's answer would come back here; no Weibo app answers on this device. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
