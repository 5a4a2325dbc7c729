/*
 * Click handler bound to one dish id; each click calls the adapter's cart update with false, the
 * opposite of the add handler.
 */
package com.zaltatra.mspt.orderdish;

import android.view.View;

class DishRemoveClick implements View.OnClickListener {
	private final AdapterDishes dishes;
	private final long dishId;

	DishRemoveClick(AdapterDishes dishes, long dishId) {
		super();
		this.dishes = dishes;
		this.dishId = dishId;
	}

	public void onClick(View v) {
		dishes.updateDishCart(dishId, false);
	}
}
