package com.zaltatra.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.mspt.scrambleseat.ActScrambleSeat;
import com.zaltatra.mspt.ui.neighbor.ActShopDetail;
import com.zaltatra.mspt.ui.recmnd.ActShopRecmnd;

/**
 * Pages of the top recommendations of a city (rows of top_recmnd), each showing the row's
 * picture. A tap opens what the row's type points at: 1 the web page link (title linkTitle),
 * 2 the shop story of messageId, 3 the shop of shopId, 4 the seat grab of messageId.
 */
public class AdapterTopRecmnd extends PagerAdapter implements View.OnClickListener {

	private Activity activity;
	private Cursor cursor;

	public AdapterTopRecmnd(Activity activity) {
		this.activity = activity;
	}

	public void swapCursor(Cursor c) {
		cursor = c;
	}

	@Override
	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		cursor.moveToPosition(position);
		LoadableImageView view = new LoadableImageView(activity);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageUrl(StoragePaths.resolvePath(cursor.getString(cursor.getColumnIndex("picture"))));
		view.setTag(buildIntent());
		view.setOnClickListener(this);
		container.addView(view);
		return view;
	}

	private Intent buildIntent() {
		Intent intent = new Intent();
		switch (cursor.getInt(cursor.getColumnIndex("type"))) {
		case 1:
			intent.setClass(activity, ActWebView.class);
			intent.putExtra("link", cursor.getString(cursor.getColumnIndex("link")));
			intent.putExtra("linkTitle", cursor.getString(cursor.getColumnIndex("linkTitle")));
			return intent;
		case 2:
			intent.setClass(activity, ActShopRecmnd.class);
			intent.putExtra("msg_id", cursor.getLong(cursor.getColumnIndex("messageId")));
			return intent;
		case 3:
			intent.setClass(activity, ActShopDetail.class);
			intent.putExtra("shop_id", cursor.getLong(cursor.getColumnIndex("shopId")));
			return intent;
		case 4:
			intent.setClass(activity, ActScrambleSeat.class);
			intent.putExtra("msg_id", cursor.getLong(cursor.getColumnIndex("messageId")));
			return intent;
		default:
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			activity.startActivity((Intent) v.getTag());
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Pages are rebuilt after a new cursor is swapped in.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
