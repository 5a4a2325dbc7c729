/*
 * Single-button dialog shown after a successful disclosure; confirming closes ActDisclose with a
 * plain finish, without the slide transition that finishWithAnim adds.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class SuccessDialog extends MyDialogUtil {
	final DiscloseTask task;

	SuccessDialog(DiscloseTask task, Context ctx) {
		super(ctx);
		this.task = task;
	}

	@Override
	public void onConfirm() {
		task.disclose.finish();
	}

	@Override
	public void onCancel() {
	}
}
