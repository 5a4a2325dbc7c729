/*
 * Binds the rows of a scramble-history cursor to list items, one item per attempt. The base
 * adapter gets no layout and no column mapping, so getView does all the binding. It reads the
 * cursor row at the given position and reuses a tagged ViewHolder so the child views are not
 * looked up again. Each item shows the shop name, the serial, the creation time and a status label
 * chosen from the status and snStatus columns.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;

public class AdapterMyScramble extends SimpleCursorAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	
	public static class ViewHolder {
		TextView shopNameView;
		TextView timeView;
		TextView resultView;
		TextView snView;
	}

	public AdapterMyScramble(Activity context, Cursor c) {
		// Layout -1 and the empty from/to arrays leave all binding to the overridden getView.
		super(context, -1, c, new String[] {}, new int[] {});
		inflater = LayoutInflater.from(context);
		activity = context;
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a tag is not reused; a fresh item is inflated and tagged
		// instead.
		if (contentView != null && contentView.getTag() != null) {
			holder = (ViewHolder) contentView.getTag();
		} else {
			holder = new ViewHolder();
			contentView = inflater.inflate(R.layout.item_scramble_list, null);
			holder.shopNameView = (TextView)contentView.findViewById(R.id.tv_shop_name);
			holder.snView = (TextView)contentView.findViewById(R.id.tv_scramble_sn);
			holder.timeView = (TextView)contentView.findViewById(R.id.tv_scramble_time);
			holder.resultView = (TextView)contentView.findViewById(R.id.tv_scramble_result);
			contentView.setTag(holder);
		}
		
		Cursor cursor = (Cursor) getItem(position);
		final String shopName = cursor.getString(cursor.getColumnIndex("shopName"));
		final String sn = cursor.getString(cursor.getColumnIndex("sn"));
		final byte result = (byte) cursor.getInt(cursor
				.getColumnIndex("status"));
		final long time = cursor.getLong(cursor.getColumnIndex("seatCreateTime"));
		cursor.getLong(cursor
				.getColumnIndex("_id")); // 抢位ID
		final byte snStatus = (byte) cursor.getInt(cursor
				.getColumnIndex("snStatus"));
		holder.shopNameView.setText(shopName);
		// Serials under 20 characters go through StringUtils.formatSn, and longer ones are shown
		// as stored.
		if(sn.length() < 20) {
			holder.snView.setText(StringUtils.formatSn(sn));
		} else {
			holder.snView.setText(sn);
		}
		holder.timeView.setText(TimeFormatUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
		// A status of 1 is a won attempt, labelled by snStatus: 2 means used, 3 means expired, and
		// any other value means valid. Any other status is shown as failed.
		if(result == 1) {
			// 对于胜利获取状态SN的有效性
			if(snStatus == 2) {	//SN已被使用
				holder.resultView.setText(activity.getString(R.string.tag_scramble_sn_used));
			} else if(snStatus == 3) {	//SN已过期
				holder.resultView.setText(activity.getString(R.string.tag_scramble_sn_expired));		
			} else {
				holder.resultView.setText(activity.getString(R.string.tag_scramble_sn_valid));
			}
		} else {
			holder.resultView.setText(activity.getString(R.string.tag_scramble_result_fail));
		}
		return contentView;
	}
}
