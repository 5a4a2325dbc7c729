/*
 * Click handler shared by list rows. It reads the row position from the view's tag, looks up that
 * row's cursor to get its _id, and calls the cart update with true for that dish.
 */
package com.zaltatra.mspt.orderdish;

import android.database.Cursor;
import android.view.View;

import com.zaltatra.mspt.R;

class DishPressClick implements View.OnClickListener {
	private final AdapterDishes dishes;

	DishPressClick(AdapterDishes dishes) {
		super();
		this.dishes = dishes;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dummy_press:
			Integer p = (Integer) v.getTag();
			Cursor c = (Cursor) dishes.getItem(p);
			long dishId = c.getLong(c.getColumnIndex("_id"));
			dishes.updateDishCart(dishId, true);
			break;
		}
	}
}
