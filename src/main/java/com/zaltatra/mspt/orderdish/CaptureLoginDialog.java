package com.zaltatra.mspt.orderdish;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class CaptureLoginDialog extends MyDialogUtil {
	final MyCaptureActivity activity;

	CaptureLoginDialog(MyCaptureActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Confirming restarts the scan, as a rejected scan does. Cancel does nothing.
		activity.restartPreviewAfterDelay(0);
	}

	@Override
	public void onCancel() {
	}

}
