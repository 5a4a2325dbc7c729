// Stand-in for the Umeng social SDK (third-party sign-in, not had here): the outcome of a sign-in.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.i;

public interface UMLoginListener {
    void onComplete(i account, SHARE_MEDIA platform);

    void onCancel(SHARE_MEDIA platform);
}
