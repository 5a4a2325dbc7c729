/*
 * Confirm dialog for leaving ActDisclose: confirming finishes it with its slide animation, and
 * cancelling does nothing.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class BackConfirmDialog extends MyDialogUtil {
	final ActDisclose disclose;

	BackConfirmDialog(ActDisclose disclose, Context ctx) {
		super(ctx);
		this.disclose = disclose;
	}

	@Override
	public void onConfirm() {
		disclose.finishWithAnim();
	}

	@Override
	public void onCancel() {
	}
}
