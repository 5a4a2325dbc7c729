/*
 * Binds a ticket's detail cursor to list rows and appends one summary row after the last cursor
 * row. getCount adds that extra row, and getItemViewType marks the final position as type 1.
 * getView then inflates either an item layout showing name, price and quantity, or a footer
 * showing totals and a modify link. With refreshSummary set, the footer recomputes totals from
 * TicketDetailDao for shopId and copies the price into the hosting ActDishTicket.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.TicketDetailDao;

public class AdapterDishTicketDetail extends SimpleCursorAdapter {

	/**
	 * The starting value comes from the constructor; it is replaced on each footer bind when
	 * refreshSummary is true.
	 */
	private int totalPrice;
	private long totalDishes;
	private boolean refreshSummary = false;
	long orderId = 0;
	// the modify link is shown only when this equals 0
	int modifyState = -1;

	/**
	 * Stored from the constructor but not read anywhere in this class.
	 */
	int mode = 0;

	private LayoutInflater inflater;
	long shopId;
	Activity activity;

	/**
	 * Holds the views of both row types. Item rows use the first three fields and footer rows use
	 * the last three.
	 */
	public static class ViewHolder {

		TextView nameView;
		TextView priceView;

		TextView quantityView;

        TextView totalDishesView;
        TextView totalPriceView;
        TextView modifyView;
	}

	public AdapterDishTicketDetail(Activity activity, Cursor cursor, long shopId, int price, int nums,
			boolean refreshSummary, long orderId, int mode, int modifyState) {
		// Layout -1 and empty column mappings are passed because getView inflates and fills every
		// row itself.
		super(activity, -1, cursor, new String[] {}, new int[] {});
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.shopId = shopId;

		this.totalPrice = price;

		this.totalDishes = nums;
		this.refreshSummary = refreshSummary;

		this.orderId = orderId;

		this.mode = mode;

		this.modifyState = modifyState;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		ViewHolder holder;

		// A recycled view with a tag reuses its holder; otherwise a new row of the needed type is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {

			holder = new ViewHolder();

			switch (type) {
			case 0:
				// use item
				convertView = inflater.inflate(R.layout.item_dish_ticket_detail, null);

				holder.nameView = (TextView) convertView.findViewById(R.id.tv_dish_name);
				holder.priceView = (TextView) convertView.findViewById(R.id.tv_dish_price);
				holder.quantityView = (TextView) convertView.findViewById(R.id.tv_dish_quantity);

				break;
			case 1:
				// use footer
				convertView = inflater.inflate(R.layout.item_dish_ticket_sum, null);

				holder.totalDishesView = (TextView) convertView.findViewById(R.id.tv_total_dish);
				holder.totalPriceView = (TextView) convertView.findViewById(R.id.tv_total_price);
				holder.modifyView = (TextView) convertView.findViewById(R.id.tv_modify);

				break;
			}

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// get dish information
		switch (type) {
		case 0:

			// For item rows, getItem returns the adapter's cursor already moved to this position.
			Cursor cursor = (Cursor) getItem(position);

			String name = "";

			if (shopId == -1) {
				name = cursor.getString(cursor.getColumnIndex("dishName"));
			} else {
				name = cursor.getString(cursor.getColumnIndex("dishName"));
			}

			holder.nameView.setText(name);

			int price = 0;
			if (shopId == -1) {
				price = cursor.getInt(cursor.getColumnIndex("price"));
			} else {
				price = cursor.getInt(cursor.getColumnIndex("price"));
			}
			// Prices are shown with the unit_rmb prefix and passed through
			// StringUtils.formatPrice.
			holder.priceView.setText(activity.getString(R.string.unit_rmb) + StringUtils.formatPrice(price));

			int quantity = 0;

			if (shopId == -1) {
				quantity = cursor.getInt(cursor.getColumnIndex("qty"));
			} else {
				quantity = cursor.getInt(cursor.getColumnIndex("qty"));
			}
			holder.quantityView.setText("x" + quantity);
			break;
		case 1:
			// footer
			if (refreshSummary) {
				// Recomputed on every footer bind, so the totals follow the current table contents
				// and not the constructor arguments.
				totalDishes = TicketDetailDao.getInstance().sumQty(mContext, shopId);
				totalPrice = TicketDetailDao.getInstance().sumAmount(mContext, shopId);

				((ActDishTicket) activity).totalPrice = totalPrice;
			}
			holder.totalDishesView.setText(activity.getString(R.string.total_dishes_param, totalDishes));
			holder.totalPriceView.setText(activity.getString(R.string.tag_total_price) +
					StringUtils.formatPrice(totalPrice));

			holder.totalDishesView.setText(activity.getString(R.string.total_dishes_param, totalDishes));
			holder.totalPriceView.setText(activity.getString(R.string.tag_total_price) +
					StringUtils.formatPrice(totalPrice));

			// The link is shown only when modifyState is 0. INVISIBLE keeps its space, so the
			// footer layout does not shift.
			if (modifyState == 0) {
				holder.modifyView.setVisibility(View.VISIBLE);
			} else {
				holder.modifyView.setVisibility(View.INVISIBLE);
			}

			// A new TicketDetailClick bound to this adapter is attached each time the footer is
			// bound.
			holder.modifyView.setOnClickListener(new TicketDetailClick(this));
			break;
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is always the footer. With 3 cursor rows the count is 4, positions 0
		// to 2 are items and 3 is the footer. An empty cursor yields only the footer.
		return position < getCount() - 1 ? 0 : 1;
	}

	@Override
	public int getCount() {

		// CursorAdapter reports 0 for a null cursor, so the count is at least 1.
		return super.getCount() + 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two row types returned above, so the ListView recycles each layout only
		// into rows of the same type.
		return 2;
	}
}
