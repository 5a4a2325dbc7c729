/*
 * Resets the password for a phone number using a verification code and the new password through
 * the member API. A result of 1 shows a success toast that asks the user to log in, then closes
 * the screen. Any other result shows the server's msg text, and a response whose fields can't be
 * read shows the reset-failed string.
 */
package com.zaltatra.mspt.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordTask extends ResultTask {
    final String phone;
    final String verifyCode;
    final String newPassword;
    final ActForgotPwd owner;

    ResetPasswordTask(ActForgotPwd owner, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound, String phone, String verifyCode, String newPassword) {
        super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
        this.owner = owner;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.newPassword = newPassword;
    }

    protected JSONObject requestReset()
            throws Exception {
        return MemberApi.getInstance().resetPassword(this.phone, this.verifyCode, this.newPassword);
    }

    @Override
    protected Object runTask()
            throws Exception {
        return requestReset();
    }

    /**
     * runTask returns the raw JSON, which is cast back here before handleResult inspects it.
     */
    @Override
    protected void onResult(Exception exception, Object result) {
        handleResult(exception, (JSONObject) result);
    }

    protected void handleResult(Exception exception, JSONObject json) {
        // Exceptions and null responses are skipped here, and the screen stays open.
        if ((exception == null) && (json != null)) {
            try {
                if (json.getInt("result") != 1) {
                    Toast.makeText(this.owner, json.getString("msg"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this.owner, "密码重置成功，请登录", Toast.LENGTH_LONG).show();
                    this.owner.finishWithAnim();
                }
            } catch (JSONException e) {
                Toast.makeText(this.owner, this.owner.getString(R.string.reset_pwd_failed), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
}
