/*
 * Two-button chooser for ActDisclose: confirm starts the camera and cancel opens the gallery,
 * matching the labels that showPickDialog passes.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class PickImageDialog extends MyDialogUtil {
	final ActDisclose disclose;

	PickImageDialog(ActDisclose disclose, Context ctx) {
		super(ctx);
		this.disclose = disclose;
	}

	@Override
	public void onConfirm() {
		disclose.openCamera();
	}

	@Override
	public void onCancel() {
		disclose.openGallery();
	}
}
