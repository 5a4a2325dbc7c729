/*
 * Cursor adapter for order rows. getView fills in shop name, telephone and dinnerTime from the
 * cursor, then picks a status text. A past dinnerTime shows as expired whatever the type.
 * Otherwise type 0, 1 and 2 map to waiting, reserving and done, and any other value maps to
 * unknown.
 */
package com.zaltatra.mspt.ui.setting;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatra.mspt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdapterOrderList extends SimpleCursorAdapter{
	private Context context;
	protected LayoutInflater inflater;
	public AdapterOrderList(Context context, Cursor cursor) {
		// No layout or column mappings are needed, because getView fills every row.
		super(context, -1, cursor, new String[] {}, new int[] {});
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * @param dateStr
	 * @return true if the date is not before now or cannot be parsed
	 */
	private static boolean isNotPast(String dateStr) {
		// Times must match "yyyy-MM-dd HH:mm".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = simpleDateFormat.parse(dateStr);
			Date now = new Date(System.currentTimeMillis());
			// For "2000-01-01 12:00", the parsed date is before now, so the row shows expired. A
			// time equal to now counts as not past.
			if (date.before(now)) {
				return false;
			}
		} catch (ParseException e) {
			// A parse failure is only logged, so the method returns true and the row shows its
			// type status.
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		// A holder is built only for fresh views; recycled views are expected to carry the tag set
		// here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_order, null);
			holder = new OrderViewHolder();
			holder.shopName = (TextView) convertView.findViewById(R.id.order_shop_name);
			holder.time = (TextView) convertView.findViewById(R.id.order_time);
			holder.phone = (TextView) convertView.findViewById(R.id.order_phone);
			holder.status = (TextView) convertView.findViewById(R.id.order_status);
			convertView.setTag(holder);
		}holder = (OrderViewHolder) convertView.getTag();
		
		Cursor cursor = (Cursor) getItem(position);
		String shopName = cursor.getString(cursor.getColumnIndex("shopName"));
		String phone = cursor.getString(cursor.getColumnIndex("telephone"));
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		
		String dateStr = cursor.getString(cursor.getColumnIndex("dinnerTime"));
		
		holder.shopName.setText(shopName);
		holder.phone.setText(phone);
		holder.time.setText(dateStr);
		
		// Expiry is checked first, so an order with type 2 and a past dinnerTime still shows
		// expired.
		if (!isNotPast(dateStr)) {
			holder.status.setText(context.getString(R.string.status_order_expired));
		} else {
			switch (type) {
			case 0:
				holder.status.setText(context.getString(R.string.status_order_waiting));
				break;
			case 1:
				holder.status.setText(context.getString(R.string.status_order_reserving));
				break;
			case 2:
				holder.status.setText(context.getString(R.string.status_order_done));
				break;
			default:
				holder.status.setText(context.getString(R.string.status_order_unknown));
				break;
			}
		}
		
		return convertView;
	}

}
