/*
 * Feeds the fans list to a list view as built-in multiple-choice rows. A row's text is the fan's
 * nick. Its check mark is worked out again from fansMap on every getView, so the map holds the
 * selection and the row only shows it.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the loaded fans; a row is checked while its fan is in the selected map (keyed by uniname).
 */
class FansAdapter extends BaseAdapter {
	final Context context;
	final ArrayList fansList;
	final HashMap fansMap;

	FansAdapter(Context context, ActFansList owner, ArrayList fansList, HashMap fansMap) {
		this.context = context;
		this.fansList = fansList;
		this.fansMap = fansMap;
	}

	@Override
	public int getCount() {
		return fansList.size();
	}

	@Override
	public Object getItem(int position) {
		return fansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item click's id tells where the row is, not which fan it
		// holds.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast and reused as it is, on the assumption that it came from the same
		// built-in layout.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		FansItem fans = (FansItem) fansList.get(position);
		row.setText(fans.nick);
		// The check is set on every call because a recycled row still carries the check of the fan
		// it showed before.
		row.setChecked(fansMap.containsKey(fans.uniname));
		return row;
	}
}
