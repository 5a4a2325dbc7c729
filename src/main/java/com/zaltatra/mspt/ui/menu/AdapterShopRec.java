/*
 * Binds shop recommendation rows from a cursor to a sticky-header list and groups them by the
 * month of createTime. It keeps its own cursor reference, moves that cursor itself in getView and
 * getMonthAt, and updates the reference in swapCursor. It also tells the list where month sections
 * change, fills section headers, and reports the first visible item to a StickyListView as the
 * list's scroll listener.
 */
package com.zaltatra.mspt.ui.menu;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.MainCallback;
import com.zaltatra.mspt.utils.DateFormatUtils;
import com.zaltatra.mspt.widget.StickyListView;
import com.zaltatra.mspt.widget.StickySectionAdapter;

public class AdapterShopRec extends SimpleCursorAdapter implements
		AbsListView.OnScrollListener, StickySectionAdapter {
	Context context;
	protected LayoutInflater inflater;
	/**
	 * Kept alongside the base adapter's cursor, and swapCursor keeps the two the same.
	 */
	private Cursor cursor;
	private long startTime;
	MainCallback callback;
	long selectedId;

	public AdapterShopRec(Context context, MainCallback callback, Cursor cursor) {
		super(context, -1, cursor, new String[] {}, new int[] {});

		this.context = context;
		this.cursor = cursor;
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		startTime = System.currentTimeMillis();
	}

	// 0：无内容，1：与下一项同月，2：与下一项不同月
	@Override
	public final int getSectionType(int position) {
		if (getCount() == 0 || position < 0) {
			return 0;
		}

		String currentMonth = "";
		String pastMonth = "";
		currentMonth = getMonthAt(position);
		pastMonth = getMonthAt(position + 1);
		// Example: if row 3 falls in month 5 and row 4 in month 4, the strings "5" and "4" differ
		// and the result is 2. At the last row the next position gives "", so the result is 2
		// unless the current month is also "".
		boolean notSameMonth = currentMonth != null && pastMonth != null && !currentMonth.equals(pastMonth);
		return notSameMonth ? 2 : 1;
	}

	@Override
	public final void setSectionHeader(View sectionView, int position) {

		String month = getMonthAt(position);
		if (!TextUtils.isEmpty(month)) {
			((TextView) sectionView.findViewById(R.id.section_month)).setText(month
					+ "月");
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the Boolean result of moving the cursor rather than a row object, and leaves the
		// cursor positioned as a side effect.
		return cursor.moveToPosition(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopRecViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shoprec_item, null);
			holder = new ShopRecViewHolder();
			holder.txtShopName = (TextView) convertView
					.findViewById(R.id.txt_shopname);
			holder.txtIntro = (TextView) convertView
					.findViewById(R.id.txt_intro);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_day);
			holder.txtMonth = (TextView) convertView
					.findViewById(R.id.month);
			holder.btnOrder = (Button) convertView.findViewById(R.id.btn_order);
			holder.leftContainer = (LinearLayout) convertView.findViewById(R.id.left_container);
			holder.orderContainer = (LinearLayout) convertView.findViewById(R.id.btn_order_listener);
			convertView.setTag(holder);
		} else {
			holder = (ShopRecViewHolder) convertView.getTag();
		}
		// The columns are read right after this move and before getMonthAt moves the cursor to
		// other rows below.
		cursor.moveToPosition(position);
		String shopName = cursor.getString(cursor.getColumnIndex("shopName"));
		String info = cursor.getString(cursor.getColumnIndex("shopIntro"));
		long itemId = cursor.getLong(cursor.getColumnIndex("_id"));
		final long shopId = cursor.getLong(cursor.getColumnIndex("shopId"));
		long time = cursor.getLong(cursor.getColumnIndex("createTime"));

		holder.txtShopName.setText(shopName);
		holder.txtIntro.setText(info);
		holder.txtTime.setText(DateFormatUtils.format(time, "dd"));
		// The shop and item ids go on the button under separate resource-id tag keys, and the item
		// id alone goes on orderContainer.
		holder.btnOrder.setTag(R.string.order_shop_id, shopId);
		holder.btnOrder.setTag(R.string.order_item_id, itemId);
		holder.orderContainer.setTag(itemId);
		holder.btnOrder.setOnClickListener(orderClickListener);

		// 与上一项不同月时显示月份
		boolean showMonth;
		// The first row always shows its month, and later rows show it only when it differs from
		// the row above. For rows in months 5 then 4, the second row shows "4".
		if (position == 0) {
			showMonth = true;
		} else if (position < 0) {
			showMonth = false;
		} else {
			String currentMonth = getMonthAt(position);
			String prevMonth = getMonthAt(position - 1);
			showMonth = prevMonth != null && currentMonth != null
					&& !currentMonth.equals(prevMonth);
		}

		if (showMonth) {
			holder.txtMonth.setText(getMonthAt(position) + context.getString(R.string.month));
			holder.txtMonth.setVisibility(View.VISIBLE);
		} else {
			holder.txtMonth.setVisibility(View.GONE);
		}

		// The position is compared with selectedId, and a match gets the common color for both the
		// day and the name.
		if (position == selectedId) {
			holder.txtTime.setTextColor(context.getResources().getColor(R.color.common));
			holder.txtShopName.setTextColor(context.getResources().getColor(R.color.common));
		} else {
			holder.txtTime.setTextColor(context.getResources().getColor(R.color.font_light));
			holder.txtShopName.setTextColor(context.getResources().getColor(R.color.font_deep));
		}
		holder.orderContainer.setOnClickListener(new ShopItemClickListener(this, position));
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The first visible index is passed on only when the list is a StickyListView.
		if (view instanceof StickyListView) {
			((StickyListView) view).onFirstVisibleChanged(firstVisibleItem);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private String getMonthAt(int position) {
		if (cursor.getCount() > 0
				&& cursor.moveToPosition(position) == true) {
			long time = cursor
					.getLong(cursor.getColumnIndex("createTime"));
			// createTime is formatted with pattern "M". An empty cursor, or a position the cursor
			// cannot reach, gives "".
			return DateFormatUtils.format(time, "M");
		}

		return "";
	}

	private View.OnClickListener orderClickListener = new OrderClickListener(this);

	@Override
	public Cursor swapCursor(Cursor cursor) {
		// The local reference is updated before the base class swaps, so getView and getMonthAt
		// read the new cursor.
		this.cursor = cursor;
		return super.swapCursor(cursor);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
