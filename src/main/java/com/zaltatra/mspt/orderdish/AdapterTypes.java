/*
 * Shows each dish type as a single text row, reading typeName from the cursor row given by
 * getItem.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatra.mspt.R;

public class AdapterTypes extends SimpleCursorAdapter {

	private LayoutInflater inflater;
	private Activity activity;

	public AdapterTypes(Activity activity, final Cursor cursor) {
		super(activity, -1, cursor, new String[] {}, new int[] {});
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		// The return value is not used, so this call does not change how the row is built.
		getItemViewType(position);

		final TypeViewHolder holder;

		// A view with a holder tag is reused; otherwise the type row layout is inflated and its
		// text view is looked up.
		if (convertView != null && convertView.getTag() != null) {
			holder = (TypeViewHolder) convertView.getTag();
		} else {
			convertView = null;
			holder = new TypeViewHolder();
			convertView = inflater.inflate(R.layout.item_dishlist_type, null);
			holder.typeName = (TextView) convertView.findViewById(R.id.tv_dishtype);
		}
		// getItem moves the shared cursor to this position before typeName is read.
		final Cursor cursor = (Cursor) getItem(position);
		String typeName = cursor
				.getString(cursor.getColumnIndex("typeName"));
		holder.typeName.setText(typeName);// add row data

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public static class TypeViewHolder {
		TextView typeName;
	}


}
