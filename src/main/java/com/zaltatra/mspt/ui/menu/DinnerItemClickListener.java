package com.zaltatra.mspt.ui.menu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatra.mspt.ui.recmnd.ActShopRecmnd;

/**
 * Opens the recommendation of the tapped shop; the row id is its message id, as in shop_info.
 */
class DinnerItemClickListener implements AdapterView.OnItemClickListener {
	final ActDinnerRecord record;

	DinnerItemClickListener(ActDinnerRecord record) {
		this.record = record;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(record, ActShopRecmnd.class);
		intent.putExtra("msg_id", id);
		record.startActivity(intent);
	}
}
