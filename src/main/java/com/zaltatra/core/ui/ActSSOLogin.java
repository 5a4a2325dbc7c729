package com.zaltatra.core.ui;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.i;
import com.umeng.socialize.controller.UMLoginListener;

/**
 * Base of the screens that sign in with a social account: loginWith starts it, and
 * onSnsLoginComplete gets the account (snsType null) or, when the sign-in was cancelled, a
 * message in snsType and no account.
 */
public abstract class ActSSOLogin extends ActSSOShare {

    public void loginWith(final SHARE_MEDIA platform) {
        shareService.login(this, platform, new UMLoginListener() {
            @Override
            public void onComplete(i account, SHARE_MEDIA media) {
                onSnsLoginComplete(null, account, media);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                onSnsLoginComplete("cancel", null, media);
            }
        });
    }

    public abstract void onSnsLoginComplete(String snsType, i account, SHARE_MEDIA platform);

    public void logoutPlatform(SHARE_MEDIA platform) {
        shareService.logout(this, platform);
    }
}
