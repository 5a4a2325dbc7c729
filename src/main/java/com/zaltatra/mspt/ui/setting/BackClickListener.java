/*
 * Closes the order list screen when its back button is tapped.
 */
package com.zaltatra.mspt.ui.setting;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ActOrderList orderList;

	BackClickListener(ActOrderList orderList) {
		this.orderList = orderList;
	}

	public void onClick(View v) {
		orderList.finish();
	}
}
