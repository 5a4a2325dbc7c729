/*
 * Click handler for the dish detail screen; only the back button's id triggers goBack, and other
 * views are ignored.
 */
package com.zaltatra.mspt.orderdish;

import android.view.View;

import com.zaltatra.mspt.R;

class DishDetailBackClick implements View.OnClickListener {
	private final ActDishDetail detail;

	DishDetailBackClick(ActDishDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			detail.goBack();
		}
	}
}
