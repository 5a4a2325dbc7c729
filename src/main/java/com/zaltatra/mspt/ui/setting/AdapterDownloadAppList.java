/*
 * Cursor adapter that draws each app row itself. getView reuses a tagged holder, then reads
 * iconUrl, appName and appSum from the cursor at that position to fill an image view, a name and
 * an HTML-rendered summary.
 */
package com.zaltatra.mspt.ui.setting;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.LoadableImageView;

public class AdapterDownloadAppList extends SimpleCursorAdapter {

	private LayoutInflater inflater;

	public AdapterDownloadAppList(Context context, Cursor cursor) {
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter listen for changes to the cursor's data.
		super(context, -1, cursor, new String[] {}, new int[] {},
				SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppViewHolder holder = null;

		// A recycled view that has no holder tag is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			holder = new AppViewHolder();

			convertView = inflater.inflate(R.layout.listitem_download_app, null);
			holder.icon = (LoadableImageView) convertView
					.findViewById(R.id.main_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.main_name);
			holder.summaryText = (TextView) convertView
					.findViewById(R.id.sub_name);

			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		// getItem moves the shared cursor to this position and returns it, so the reads below
		// belong to this row.
		Cursor cursor = (Cursor) getItem(position);
		// The stored icon value goes through StoragePaths.resolvePath before it is handed to the
		// image view.
		String iconUrl = StoragePaths.resolvePath(cursor.getString(cursor
						.getColumnIndex("iconUrl")));
		String appName = cursor.getString(cursor
						.getColumnIndex("appName"));
		String appSum = cursor.getString(cursor
						.getColumnIndex("appSum"));

		holder.icon.setImageUrl(iconUrl);
		holder.nameText.setText(appName);
		holder.summaryText.setText(Html.fromHtml(appSum));
		

		return convertView;
	}

}
