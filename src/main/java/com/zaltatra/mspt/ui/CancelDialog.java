/*
 * Wraps the shared OK/cancel dialog helper so that confirming calls cancelOrder on ActOrderDetail;
 * the cancel callback is empty, so the order stays as it is.
 */
package com.zaltatra.mspt.ui;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

/**
 * Confirming cancels the order; cancelling the dialog keeps it.
 */
class CancelDialog extends MyDialogUtil {
	final ActOrderDetail detail;

	CancelDialog(ActOrderDetail detail, Context context) {
		super(context);
		this.detail = detail;
	}

	void show(String title, String message, String ok, String cancel) {
		showOkCancelDialog(title, message, ok, cancel);
	}

	@Override
	public void onConfirm() {
		detail.cancelOrder();
	}

	@Override
	public void onCancel() {
	}
}
