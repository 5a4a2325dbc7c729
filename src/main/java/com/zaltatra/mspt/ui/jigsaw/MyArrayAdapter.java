/*
 * Adapter for the disclose picture grid. Each non-null item is a picture URI shown through a
 * LocalPathImageView, and a null item is drawn as the add-picture cell.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zaltatra.core.widget.LocalPathImageView;
import com.zaltatra.mspt.R;

public class MyArrayAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	
	public MyArrayAdapter(Context context) {
		super(context, R.layout.layout_item_disclose);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItem(position) != null) {
			ViewHolder holder = null;
			// The add cell is inflated without a tag, so a recycled add cell is inflated anew
			// rather than cast to ViewHolder; only tagged picture cells are reused.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_item_disclose, null);
				holder.thumbView = (LocalPathImageView) convertView.findViewById(R.id.img_add_1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String picUrl = (String) getItem(position);
	        holder.thumbView.setUrl(picUrl);
		} else {
			// null item is the "add picture" cell
			convertView = inflater.inflate(R.layout.layout_item_gridview_null, null);
		}
		return convertView;
	}
	
	static class ViewHolder {
		LocalPathImageView thumbView;
	}
}
