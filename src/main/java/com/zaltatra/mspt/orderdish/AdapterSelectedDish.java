/*
 * Lists the dishes chosen for an order, showing each dish's name, price and quantity with plus and
 * minus buttons. Those buttons are given listeners that carry this adapter and the dish id.
 * updateDishCart passes the change to DishDao.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.DishDao;

public class AdapterSelectedDish extends SimpleCursorAdapter {

	private LayoutInflater inflater;
	private Activity activity;

	public AdapterSelectedDish(Activity activity, final Cursor cursor) {
		// Layout -1 and empty mapping arrays, since getView binds all columns itself.
		super(activity, -1, cursor, new String[] {}, new int[] {});
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final SelectedDishViewHolder holder;

		// Reuses a view only when it carries a holder tag; otherwise it inflates the row layout
		// and looks up the five views.
		if (convertView != null && convertView.getTag() != null) {
			holder = (SelectedDishViewHolder) convertView.getTag();
		} else {
			convertView = null;
			holder = new SelectedDishViewHolder();
			convertView = inflater.inflate(
					R.layout.item_orderdish_selected_dishes, null);
			holder.dishName = (TextView) convertView
					.findViewById(R.id.tv_dish_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_dish_price);

			holder.plusButton = (Button) convertView
					.findViewById(R.id.btn_dish_plus);

			holder.subButton = (Button) convertView
					.findViewById(R.id.btn_dish_sub);

			holder.quantity = (TextView) convertView
					.findViewById(R.id.tv_dish_quantity);
		}

		final Cursor cursor = (Cursor) getItem(position);

		final String dishName = cursor.getString(cursor
				.getColumnIndex("dishName"));
		holder.dishName.setText(dishName);
		final int price = cursor.getInt(cursor.getColumnIndex("price"));
		// A price of 0 is shown as unknown rather than as a zero amount.
		if (price == 0) {
			holder.price.setText(R.string.prompts_price_unknown);
		} else {
			holder.price.setText(activity.getString(R.string.unit_rmb) + StringUtils.formatPrice(price));
		}

		final int quantity = cursor.getInt(cursor.getColumnIndex("qty"));
		// The minus button and the count are hidden, not removed, at zero or below, so the row
		// layout keeps its size.
		if (quantity > 0) {
			holder.quantity.setVisibility(View.VISIBLE);
			holder.subButton.setVisibility(View.VISIBLE);
		} else {
			holder.subButton.setVisibility(View.INVISIBLE);
			holder.quantity.setVisibility(View.INVISIBLE);
		}
		holder.quantity.setText(quantity + "");

		final long id = cursor.getLong(cursor.getColumnIndex("_id"));

		// Listeners are rebuilt for each bind so they carry the id of the row currently shown.
		holder.plusButton.setOnClickListener(new SelectedDishAddClick(this, id));
		holder.subButton.setOnClickListener(new SelectedDishRemoveClick(this, id));

		return convertView;
	}


	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Forwards the id and the direction (true raises the quantity) to DishDao with the adapter's
	 * context.
	 */
	final void updateDishCart(final long id, final boolean increase) {
        DishDao.getInstance().changeQuantity(mContext, id, increase);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public static class SelectedDishViewHolder {
		TextView dishName;
		TextView price;
		Button plusButton;
		Button subButton;
		TextView quantity;
	}

}
