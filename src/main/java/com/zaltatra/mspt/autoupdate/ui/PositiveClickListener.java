/*
 * Dismisses the prompt first, then calls startCheck on ActAutoUpdate, whose spinner
 * CheckVersionTask dismisses once the download ends.
 */
package com.zaltatra.mspt.autoupdate.ui;

import android.content.DialogInterface;

/**
 * Accepting the update starts the download.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
	final ActAutoUpdate update;

	PositiveClickListener(ActAutoUpdate update) {
		this.update = update;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		update.startCheck();
	}
}
