/*
 * Completes a third-party login by passing the provider's open id, provider type, access token,
 * sex and nickname to ProfileSync, which returns whether the login succeeded. On success the login
 * screen's result becomes RESULT_OK, the push alias is set from AppPrefs' user id string, and the
 * screen closes. Otherwise this task does nothing further.
 */
package com.zaltatra.mspt.ui.auth;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.ProfileSync;

class ThirdPartyLoginTask extends ResultTask {
    final String openId;
    final byte openType;
    final String accessToken;
    final byte sex;
    final String nickname;
    final ActLogin owner;

    ThirdPartyLoginTask(ActLogin owner, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound, String openId, byte openType, String accessToken, byte sex, String nickname) {
        super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
        this.owner = owner;
        this.openId = openId;
        this.openType = openType;
        this.accessToken = accessToken;
        this.sex = sex;
        this.nickname = nickname;
    }

    /**
     * The owner activity is passed along with the stored fields. The Boolean returned here is what
     * onResult casts back.
     */
    protected Boolean requestBind()
            throws Exception {
        return ProfileSync.getInstance().login(this.owner, this.openId, this.openType, this.accessToken, this.sex, this.nickname);
    }

    @Override
    protected Object runTask()
            throws Exception {
        return requestBind();
    }

    @Override
    protected void onResult(Exception exception, Object result) {
        handleResult(exception, (Boolean) result);
    }

    protected void handleResult(Exception exception, Boolean success) {
        if ((exception == null) && (success.booleanValue())) {
            this.owner.setResult(Activity.RESULT_OK, null);
            JPushInterface.setAliasAndTags(this.owner, AppPrefs.getUserIdStr(), null);
            this.owner.finish();
        }
    }
}
