/*
 * Fetches one member's profile through MemberApi.getDetail and copies its "memberInfo" fields into
 * the detail screen. It then redisplays the fields in read-only mode. runTask performs the
 * request, and onResult hands the reply to applyMemberInfo. A malformed reply shows a failure
 * toast.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMemberInfoTask extends ResultTask {
    final ActMyInfoDetail detail;
    final String userId;

    LoadMemberInfoTask(final ActMyInfoDetail detail, final Activity activity, final int titleRes, final int errorMessageRes,
            final boolean showErrorToast, final boolean showProgress, final boolean playSound, final String userId) {
        super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
        this.detail = detail;
        this.userId = userId;
    }

    @Override
    protected void onResult(final Exception e, final Object result) {
        // The cast requires the task result to be a JSONObject or null.
        applyMemberInfo(e, (JSONObject) result);
    }

    @Override
    protected Object runTask() throws Exception {
        return fetchMemberInfo();
    }

    protected JSONObject fetchMemberInfo() throws Exception {
        return (MemberApi.getInstance().getDetail(this.userId));
    }

    protected void applyMemberInfo(Exception httpException, JSONObject json) {
        try {
            // If the reply is null or the request failed, the screen's fields keep their previous
            // values, and this method shows no toast.
            if (json != null && httpException == null) {
                JSONObject memberInfo = json.getJSONObject("memberInfo");
                this.detail.nickname = memberInfo.getString("name");
                this.detail.userName = memberInfo.getString("realname");
                // Only 0 (male) and 1 (female) set the gender text and icon. Any other value, for
                // example 2, is stored in genderIndex but leaves the gender text and icon as they
                // were.
                this.detail.genderIndex = memberInfo.getInt("sex");
                if (this.detail.genderIndex == 0) {
                    this.detail.gender = "男";
                    this.detail.findViewById(R.id.iv_gender).setBackgroundDrawable(
                            this.detail.getResources().getDrawable(R.drawable.male));
                } else if (this.detail.genderIndex == 1) {
                    this.detail.gender = "女";
                    this.detail.findViewById(R.id.iv_gender).setBackgroundDrawable(
                            this.detail.getResources().getDrawable(R.drawable.female));
                }
                this.detail.birthday = memberInfo.getString("birthdate");
                this.detail.email = memberInfo.getString("email");
                this.detail.address = memberInfo.getString("address");
                this.detail.signature = memberInfo.getString("signature");
                // This line is reached only after every key above has been read. A missing key
                // throws first, so a partial record never reaches restoreFields.
                this.detail.restoreFields();
                this.detail.setFieldsEditable(false);
            }
        } catch (JSONException e) {
            // A missing key or a wrong type ends up here. Fields assigned before the failing key
            // keep their new values. For example, if "email" is absent, nickname, name, gender and
            // birthday are already updated.
            Toast.makeText(this.detail.getBaseContext(), "获取用户详情失败。。。", Toast.LENGTH_LONG).show();
        }
    }
}
