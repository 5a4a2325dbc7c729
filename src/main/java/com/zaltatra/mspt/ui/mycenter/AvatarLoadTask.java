/*
 * Uploads a bitmap as the user's avatar and applies the server's reply to the owning my-center
 * screen. runTask sends the bitmap through MemberApi.uploadPicture, and onResult passes the reply
 * to applyAvatar. On success, applyAvatar stores the returned picture value in the local user
 * profile and points the avatar view at the resolved URL.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.UserAvatarImageView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.MemberApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.UserProfileDao;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarLoadTask extends ResultTask {
    private final Bitmap bitmap;
    final ActMyCenter center;

    AvatarLoadTask(final ActMyCenter center, final Activity activity, final int titleRes, final int errorMessageRes,
            final boolean showErrorToast, final boolean showProgress, final boolean playSound, final Bitmap bitmap) {
        super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
        this.center = center;
        this.bitmap = bitmap;
    }

    @Override
    protected void onResult(final Exception e, final Object result) {
        // The cast assumes the task result is a JSONObject or null. Any other type would throw
        // ClassCastException here.
        applyAvatar(e, (JSONObject) result);
    }

    @Override
    protected Object runTask() throws Exception {
        return fetchAvatarInfo();
    }

    protected JSONObject fetchAvatarInfo() throws Exception {
        return (MemberApi.getInstance().uploadPicture(this.bitmap));
    }

    protected void applyAvatar(Exception httpException, JSONObject json) {
        // When the upload failed, neither the stored profile nor the avatar view changes.
        if (null == httpException) {
            try {
                String avatar_url = StoragePaths.resolvePath(json.getString("picture"));
                StoragePaths.resolvePath(json.getString("thumbnail"));
                // The raw "picture" value is saved to the profile, while the view gets the path
                // resolved by StoragePaths.
                UserProfileDao.getInstance().updatePicture(this.center, AppPrefs.getUserIdStr(),
                        json.getString("picture"));
                ((UserAvatarImageView) this.center.findViewById(R.id.user_avatar)).setImageUrl(avatar_url);
            } catch (JSONException e) {
                // A reply without "picture" or "thumbnail" throws before the profile update, so
                // nothing is changed.
                e.printStackTrace();
            }
        }
    }
}
