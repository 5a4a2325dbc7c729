/*
 * Dismisses the prompt and then finishes ActAutoUpdate, so declining leaves the whole update
 * screen, not only the dialog.
 */
package com.zaltatra.mspt.autoupdate.ui;

import android.content.DialogInterface;

/**
 * Ignoring the update closes the prompt.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
	final ActAutoUpdate update;

	NegativeClickListener(ActAutoUpdate update) {
		this.update = update;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		update.finish();
	}
}
