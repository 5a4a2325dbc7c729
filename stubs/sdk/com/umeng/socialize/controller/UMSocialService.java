// Stand-in for the Umeng social SDK (third-party sign-in and share, not had here): signs in with the account a run
// sets (cancelled when none is set); a share keeps what it was handed and ends as a run sets (cancelled by default).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.i;
import com.umeng.socialize.media.QQShareContent;

import java.util.EnumSet;
import java.util.Set;

public class UMSocialService {
    private static i account;
    private static boolean shareSent;
    private static UMSocialService lastShared;
    private static final Set<SHARE_MEDIA> signedIn = EnumSet.noneOf(SHARE_MEDIA.class);

    final String descriptor;
    String shareText;
    QQShareContent qqContent;
    boolean sent;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    /** The account the user signs in with on any platform; a null openId makes every sign-in cancelled. */
    public static void setAccount(String openId, String accessToken, String nickname, Gender gender) {
        account = openId == null ? null : new i(openId, accessToken, nickname, gender);
    }

    /** Whether the user completes the shares opened from now on. */
    public static void setShareSent(boolean sent) {
        shareSent = sent;
    }

    /** The service whose share board was opened last, or null. */
    public static UMSocialService lastShared() {
        return lastShared;
    }

    public static boolean isSignedIn(SHARE_MEDIA platform) {
        return signedIn.contains(platform);
    }

    public String getShareText() {
        return shareText;
    }

    public QQShareContent getQQContent() {
        return qqContent;
    }

    public boolean isSent() {
        return sent;
    }

    /** The text of the next share. */
    public void a(String text) {
        shareText = text;
    }

    public void a(QQShareContent content) {
        qqContent = content;
    }

    /** Opens the share board; the user then shares or leaves it. */
    public void a(Activity activity, boolean forceLogin) {
        sent = shareSent;
        lastShared = this;
    }

    public void login(Activity activity, final SHARE_MEDIA platform, final UMLoginListener listener) {
        final i answer = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (answer == null) {
                    listener.onCancel(platform);
                } else {
                    signedIn.add(platform);
                    listener.onComplete(answer, platform);
                }
            }
        });
    }

    public void logout(Context context, SHARE_MEDIA platform) {
        signedIn.remove(platform);
    }
}
