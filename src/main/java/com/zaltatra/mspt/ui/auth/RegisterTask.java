/*
 * Submits a registration with the phone, verification code, password and referrer through the
 * member API, then reports the outcome. A result of 1 shows a fixed success toast and closes the
 * screen; any other result shows the server's msg text. runTask's JSON return is cast back in
 * onResult, so both must keep the same type.
 */
package com.zaltatra.mspt.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask extends ResultTask {
    final String phone;
    final String verifyCode;
    final String password;
    final String referrer;
    final ActReg owner;

    RegisterTask(ActReg owner, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound, String phone, String verifyCode, String password, String referrer) {
        super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
        this.owner = owner;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.password = password;
        this.referrer = referrer;
    }

    protected JSONObject requestRegister()
            throws Exception {
        return MemberApi.getInstance().register(this.phone, this.verifyCode, this.password, this.referrer);
    }

    @Override
    protected Object runTask()
            throws Exception {
        return requestRegister();
    }

    @Override
    protected void onResult(Exception exception, Object result) {
        handleResult(exception, (JSONObject) result);
    }

    protected void handleResult(Exception exception, JSONObject json) {
        // Does nothing when an exception was reported or no response arrived.
        if ((exception == null) && (json != null)) {
            try {
                if (json.getInt("result") != 1) {
                    Toast.makeText(this.owner, json.getString("msg"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this.owner, "注册成功", Toast.LENGTH_LONG).show();
                    this.owner.finishWithAnim();
                }
            } catch (JSONException e) {
                Toast.makeText(this.owner, "注册失败", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
}
