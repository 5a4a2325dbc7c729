package com.zaltatra.mspt.ui.jigsaw;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.api.ShopApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one bitmap and appends the name the server returns to picUrls.
 */
class UploadPicTask extends ResultTask<JSONObject> {
	final ActDisclose disclose;
	final Bitmap bitmap;

	UploadPicTask(ActDisclose disclose, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast,
	        boolean showProgress, boolean playSound, Bitmap bmp) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.disclose = disclose;
		this.bitmap = bmp;
	}

	@Override
	protected void onResult(Exception error, JSONObject ret) {
		onUploaded(error, ret);
	}

	@Override
	protected JSONObject runTask() throws Exception {
		return uploadBitmap();
	}

	protected JSONObject uploadBitmap() throws Exception {
		return ShopApi.getInstance().uploadPicture(bitmap);
	}

	/**
	 * A name is added only when there is no error and the response has "picture"; a picture whose
	 * upload failed leaves the grid, so the grid and picUrls stay in step.
	 */
	protected void onUploaded(Exception e, JSONObject json) {
		if (e == null) {
			String picName;
			try {
				// JSONObject.getString throws JSONException when the key is missing.
				picName = json.getString("picture");
				disclose.picUrls.add(picName);
			} catch (JSONException e2) {
				e2.printStackTrace();
				disclose.picAdapter.remove(disclose.localPics.remove(disclose.localPics.size() - 1));
			}
		} else {
			disclose.picAdapter.remove(disclose.localPics.remove(disclose.localPics.size() - 1));
		}
	}
}
