/*
 * Click handler bound to one dish id; each click calls the adapter's cart update with true, the
 * opposite of the remove handler.
 */
package com.zaltatra.mspt.orderdish;

import android.view.View;

class DishAddClick implements View.OnClickListener {
	private final AdapterDishes dishes;
	private final long dishId;

	DishAddClick(AdapterDishes dishes, long dishId) {
		super();
		this.dishes = dishes;
		this.dishId = dishId;
	}

	public void onClick(View v) {
		dishes.updateDishCart(dishId, true);
	}
}
