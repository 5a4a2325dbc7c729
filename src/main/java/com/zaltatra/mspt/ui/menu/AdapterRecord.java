/*
 * Binds history rows from a cursor into alternating left and right item layouts, showing the
 * picture, shop name, address and date, with an optional delete button on each row. getView builds
 * each row and keeps a holder as the view tag for reuse. Delete clicks go to DeleteClickListener,
 * and startLoad runs a RecordLoadTask for a shop id.
 */
package com.zaltatra.mspt.ui.menu;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.core.widget.LoadableImageView;

/**
 * 记录列表的Adapter
 */
public class AdapterRecord extends SimpleCursorAdapter {
	Activity activity;
	private LayoutInflater inflater;
	private boolean showDelete;

	public AdapterRecord(Activity activity, Cursor cursor, boolean showDelete) {
		// Layout -1 and empty column arrays leave all binding to the overridden getView rather
		// than to SimpleCursorAdapter's column mapping.
		super(activity, -1, cursor, new String[] {}, new int[] {});
		inflater = LayoutInflater.from(activity);
		this.showDelete = showDelete;
		this.activity = activity;
	}

	protected final void startLoad(long shopId) {
		new RecordLoadTask(this, activity, shopId).execute();
	}

	@Override
	public int getItemViewType(int position) {
		// Even positions are type 0 and odd ones type 1, so position 3 gives 1, and recycled views
		// never mix the two layouts.
		return position % 2;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecordViewHolder viewHolder;
		int viewHolderType = getItemViewType(position);
		// A recycled view without a tag is treated like a null one, because it has no holder to
		// reuse.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new RecordViewHolder();
			if (viewHolderType == 0)
				convertView = inflater.inflate(R.layout.favor_rec_item_left,
						null);
			else
				convertView = inflater.inflate(R.layout.favor_rec_item_right,
						null);
			viewHolder.imgShop = (LoadableImageView) convertView
					.findViewById(R.id.shop_pic);
			viewHolder.txtShopName = (TextView) convertView.findViewById(R.id.txt_shopname);
			viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.btnDelete = (ImageView) convertView.findViewById(R.id.del_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecordViewHolder) convertView.getTag();
		}
		// getItem returns the adapter's cursor moved to this position, so the column reads below
		// come from this row.
		Cursor cursor = (Cursor) getItem(position);
		String imgUrl = cursor.getString(cursor
				.getColumnIndex("keyPicture"));
		String shopName = cursor.getString(cursor
				.getColumnIndex("shopName"));
		String address = cursor.getString(cursor
				.getColumnIndex("address"));
		long updateTime = cursor.getLong(cursor
				.getColumnIndex("updateTime"));
		final long shopId = cursor.getLong(cursor.getColumnIndex("_id"));
		 
		// The stored picture value goes through StoragePaths before the image view loads it.
		imgUrl = StoragePaths.resolvePath(imgUrl);
		viewHolder.imgShop.setImageUrl(imgUrl);
		viewHolder.txtShopName.setText(shopName);
		viewHolder.txtAddress.setText(address);
		viewHolder.txtTime.setText(TimeFormatUtil.formatDate(updateTime,
				"yyyy-MM-dd"));
		// When showDelete is false, the button keeps the visibility set in the layout.
		if (showDelete) {
			viewHolder.btnDelete.setVisibility(View.VISIBLE);
			viewHolder.btnDelete.setOnClickListener(new DeleteClickListener(this, shopId));
		}
		return convertView;
	}
}
