/*
 * Passes clicks from FragFood views to its callback when one is set.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;

class FoodClickListener implements View.OnClickListener {
	final FragFood owner;
	FoodClickListener(FragFood food) {
		owner = food;
	}

	@Override
	public void onClick(View v) {
		if(owner.callback != null)
			owner.callback.handleClick(v);
	}
}
