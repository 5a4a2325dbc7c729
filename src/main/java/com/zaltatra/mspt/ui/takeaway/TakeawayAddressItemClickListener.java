/*
 * Makes the tapped row the selected delivery address. It reads the row's _id from the cursor at
 * that position, stores it in AppPrefs, and notifies the Address URI so the list re-queries and
 * moves the select marker. ActTakeawaySubmit reads the same preference when it resumes.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.model.Address;

class TakeawayAddressItemClickListener implements AdapterView.OnItemClickListener {
	final ActTakeawayAddress activity;

	TakeawayAddressItemClickListener(ActTakeawayAddress activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View myview, int pos, long row) {
		Cursor c = (Cursor) adapterView.getAdapter().getItem(pos);
		// Uses the cursor position rather than the row argument, and reads the id from the "_id"
		// column.
		long id = c.getLong(c.getColumnIndex("_id"));
		AppPrefs.setAddressId(id);

		activity.getContentResolver().notifyChange(Address.contentUri, null);
	}
}
