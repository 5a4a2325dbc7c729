package com.zaltatra.mspt.ui.setting;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an app row opens its download link. getItemAtPosition skips the header row.
 */
class MoreItemClickListener implements AdapterView.OnItemClickListener {
	final ActMore more;

	MoreItemClickListener(ActMore more) {
		this.more = more;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		String link = cursor.getString(cursor.getColumnIndex("downloadLink"));
		more.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
