/*
 * Closes the liked-shops record screen when its back button is tapped, and does nothing else.
 */
package com.zaltatra.mspt.ui.menu;

import android.view.View;

class LikeBackClickListener implements View.OnClickListener {
	final ActLikeRecord record;

	LikeBackClickListener(ActLikeRecord record) {
		this.record = record;
	}

	public void onClick(View v) {
		record.finish();
	}
}
