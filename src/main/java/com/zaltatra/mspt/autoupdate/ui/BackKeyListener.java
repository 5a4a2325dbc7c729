package com.zaltatra.mspt.autoupdate.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The dialog holds the focus, so it passes the back key on to the screen's own back handling.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final ActAutoUpdate update;

	BackKeyListener(ActAutoUpdate update) {
		this.update = update;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.dismiss();
			update.onBackPressed();
			return true;
		}
		return false;
	}
}
