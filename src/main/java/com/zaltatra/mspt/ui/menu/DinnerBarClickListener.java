package com.zaltatra.mspt.ui.menu;

import android.view.View;
import android.widget.ListView;

import com.zaltatra.mspt.R;

/**
 * A tap on the title bar brings the list back to its top.
 */
class DinnerBarClickListener implements View.OnClickListener {
	final ActDinnerRecord record;

	DinnerBarClickListener(ActDinnerRecord record) {
		this.record = record;
	}

	public void onClick(View v) {
		((ListView) record.findViewById(R.id.rec_list)).setSelection(0);
	}
}
