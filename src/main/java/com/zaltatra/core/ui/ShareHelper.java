package com.zaltatra.core.ui;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

/**
 * Shares a text through the screen's share service: setContent, then share.
 */
public class ShareHelper {
    private final UMSocialService service;

    ShareHelper(UMSocialService service) {
        this.service = service;
    }

    public void setContent(String content) {
        service.a(content);
    }

    /**
     * Opens the share board over activity.
     */
    public void share(Activity activity, boolean forceLogin) {
        service.a(activity, forceLogin);
    }
}
