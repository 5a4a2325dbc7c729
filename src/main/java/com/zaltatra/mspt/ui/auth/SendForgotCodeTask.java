/*
 * Asks the member API to send a verification code to the phone for the forgot-password flow. The
 * owner's countdown is set to zero when an exception is reported, the response is null, or the
 * result isn't 1. The running countdown then ends on its next tick.
 */
package com.zaltatra.mspt.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

class SendForgotCodeTask extends ResultTask {
    final String phone;
    final ActForgotPwd owner;

    SendForgotCodeTask(ActForgotPwd owner, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound, String phone) {
        super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
        this.owner = owner;
        this.phone = phone;
    }

    protected JSONObject requestCode()
            throws Exception {
        return MemberApi.getInstance().sendVerifyCode(this.phone);
    }

    @Override
    protected Object runTask()
            throws Exception {
        return requestCode();
    }

    @Override
    protected void onResult(Exception exception, Object result) {
        handleResult(exception, (JSONObject) result);
    }

    protected void handleResult(Exception exception, JSONObject json) {
        if ((exception == null) && (json != null)) {
            try {
                if (json.getInt("result") != 1) {
                    Toast.makeText(this.owner, json.getString("msg"), Toast.LENGTH_LONG).show();
                    // Without zeroing, the countdown would keep running after a rejected send.
                    this.owner.countdown = 0L;
                }
            } catch (JSONException e) {
                Toast.makeText(this.owner, this.owner.getString(R.string.sent_v_code_fail), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            this.owner.countdown = 0L;
        }
    }
}
