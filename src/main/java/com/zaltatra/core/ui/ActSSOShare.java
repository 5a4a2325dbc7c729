package com.zaltatra.core.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zaltatra.core.sso.SSOFragmentActivity;
import com.zaltatra.core.sso.ShareResult;

/**
 * Base of the screens that share through umeng (shareService, or shareHelper for a plain text).
 * Leaving goes through finishWithAnim.
 */
public class ActSSOShare extends SSOFragmentActivity {

    public UMSocialService shareService;

    public ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        shareHelper = new ShareHelper(shareService);
    }

    /**
     * The back button's action: leaves the screen.
     */
    public void goBack() {
        finishWithAnim();
    }

    /**
     * A failed share through shareContent is shown as a toast.
     */
    @Override
    public void onShareResult(String errMsg) {
        if (errMsg != null) {
            Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * These screens keep no state about the accounts they share through.
     */
    @Override
    public void onShareComplete(String content, ShareResult result, String picPath) {
    }
}
