/*
 * Sends the detail screen's current profile fields to MemberApi.updateDetail and reacts to the
 * server's "result" code. runTask submits the fields, and onResult hands the reply to
 * onSubmitResult. On success, the screen leaves edit mode and its fields are restored. Any other
 * outcome shows a failure toast and keeps the screen in edit mode.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

class SaveMemberInfoTask extends ResultTask {
    final ActMyInfoDetail detail;

    SaveMemberInfoTask(final ActMyInfoDetail detail, final Activity activity, final int titleRes, final int errorMessageRes,
            final boolean showErrorToast, final boolean showProgress, final boolean playSound) {
        super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
        this.detail = detail;
    }

    @Override
    protected void onResult(final Exception e, final Object result) {
        onSubmitResult(e, (JSONObject) result);
    }

    @Override
    protected Object runTask() throws Exception {
        return submitMemberInfo();
    }

    protected JSONObject submitMemberInfo() throws Exception {
        // The gender goes out as the numeric index: 0 for male, 1 for female, as set when loading
        // or by the gender dialog.
        int gender = this.detail.genderIndex;
        return (MemberApi.getInstance().updateDetail(this.detail.userId, this.detail.nickname, this.detail.userName,
                gender, this.detail.birthday, this.detail.email, this.detail.address, this.detail.signature));
    }

    protected void onSubmitResult(Exception httpException, JSONObject json) {
        // A null reply or a failed request produces no toast here, and the screen stays in edit
        // mode.
        if (json != null && httpException == null) {
            try {
                // Only a result of 1 counts as success. A result of 0 or any other value takes the
                // failure branch. A missing "result" key throws into the catch below.
                if (json.getInt("result") == 1) {
                    // Clearing editing makes the next right-button tap re-enter edit mode instead
                    // of submitting again.
                    this.detail.editing = false;
                    ((Button) this.detail.findViewById(R.id.btn_right)).setText("修改");
                    this.detail.submitButton.setVisibility(View.GONE);
                    Toast.makeText(this.detail.getBaseContext(), "更新个人信息成功！！", Toast.LENGTH_LONG).show();
                    this.detail.submitInfo(this.detail.userId);
                    this.detail.restoreFields();
                } else {
                    Toast.makeText(this.detail.getBaseContext(), "提交个人信息失败！！", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A reply without an integer "result" is treated the same as a rejected update.
                Toast.makeText(this.detail.getBaseContext(), "提交个人信息失败！！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
