/*
 * Logs in with a phone number and password through the member API. On success it stores the
 * returned profile and login state, registers the push alias and closes the login screen with
 * RESULT_OK. runTask returns the API's JSON, which onResult casts back and passes to handleResult.
 * Nothing happens there when an exception was reported or the response is null.
 */
package com.zaltatra.mspt.ui.auth;

import android.app.Activity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.HashUtil;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.MemberApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends ResultTask {
    final String phone;
    final String password;
    final ActLogin owner;

    LoginTask(ActLogin owner, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound, String phone, String password) {
        super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
        this.owner = owner;
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected Object runTask()
            throws Exception {
        return requestLogin();
    }

    protected JSONObject requestLogin()
            throws Exception {
        JSONObject json = MemberApi.getInstance().loginByTel(this.phone, this.password);
        int result = json.getInt("result");
        // Any result other than 1 becomes a ResultException carrying that code, so runTask only
        // returns successful responses.
        if (result != 1) {
            throw new ResultException(result);
        }
        return json;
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
                } else {
                    JSONObject memberInfo = json.getJSONObject("memberInfo");
                    UserProfile profile = UserProfile.fromJson(memberInfo);
                    UserProfileDao.getInstance().save(this.owner, profile);
                    // Old login state is cleared before the new state is saved. The password is
                    // stored as its SHA-256 digest. The member's from value is narrowed to a byte,
                    // so values outside -128..127 wrap.
                    AppPrefs.clearLogin();
                    AppPrefs.saveLogin("", HashUtil.digest("SHA-256", this.password), memberInfo.getString("uid"), (byte) memberInfo.getInt("from"));
                    this.owner.setResult(Activity.RESULT_OK, null);
                    // Sets the push alias to AppPrefs' user id string, read after the new login
                    // state has been saved.
                    JPushInterface.setAliasAndTags(this.owner, AppPrefs.getUserIdStr(), null);
                    this.owner.finish();
                }
            } catch (JSONException e) {
                // Reached when a response field is missing or has the wrong type. The failure
                // string is formatted with an empty argument.
                Toast.makeText(this.owner, this.owner.getString(R.string.login_failed, ""), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
}
