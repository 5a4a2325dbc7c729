/*
 * Background task that sends the disclosure through RecordSync and, on success, shows a dialog
 * that closes ActDisclose. The shop name and address are fixed when the task is built. The reason,
 * category and joined picture names are read from the activity when the task runs.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.RecordSync;

class DiscloseTask extends ResultTask<Boolean> {
	final ActDisclose disclose;
	final String shopName;
	final String address;

	DiscloseTask(ActDisclose disclose, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast,
	        boolean showProgress, boolean playSound, String shopName, String address) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.disclose = disclose;
		this.shopName = shopName;
		this.address = address;
	}

	protected Boolean doSubmit() throws Exception {
		String reason = disclose.reasonInput.getText().toString().trim();
		return RecordSync.getInstance().submit(shopName,
		        disclose.categoryId, address, reason, "", disclose.picsParam);
	}

	@Override
	protected void onResult(Exception error, Boolean ret) {
		// The returned Boolean is not checked; only an exception counts as failure, and then the
		// page stays open for another try.
		if (error == null) {
			SuccessDialog dialog = new SuccessDialog(this, disclose);
			dialog.showOkDialog(disclose.getString(R.string.success_disclose), "", disclose.getString(R.string.confirm));
			// Reloads the list page, when one was opened, so the new entry shows when the user returns.
			if (ActJigsaw.instance != null) {
				ActJigsaw.instance.webView.reload();
			}
		}
	}

	@Override
	protected Boolean runTask() throws Exception {
		return doSubmit();
	}
}
