/*
 * Closes the dinner record screen when its back button is tapped, and does nothing else.
 */
package com.zaltatra.mspt.ui.menu;

import android.view.View;

class DinnerBackClickListener implements View.OnClickListener {
	final ActDinnerRecord record;

	DinnerBackClickListener(ActDinnerRecord record) {
		this.record = record;
	}

	public void onClick(View v) {
		record.finish();
	}
}
