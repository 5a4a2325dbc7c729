package com.zaltatra.mspt.orderdish;

import android.view.View;

/**
 * Click handler bound to one dish id in the selected-dishes list; each click calls that adapter's
 * cart update with true.
 */
class SelectedDishAddClick implements View.OnClickListener {
	private final AdapterSelectedDish dish;
	private final long dishId;

	SelectedDishAddClick(AdapterSelectedDish dish, long dishId) {
		super();
		this.dish = dish;
		this.dishId = dishId;
	}

	public void onClick(View v) {
		dish.updateDishCart(dishId, true);
	}
}
