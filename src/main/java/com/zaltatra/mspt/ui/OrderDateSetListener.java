package com.zaltatra.mspt.ui;

import java.util.Calendar;

/**
 * Keeps the picked day and shows it on the date button.
 */
class OrderDateSetListener implements com.googlecode.android.widgets.DateSlider.d {
	final ActOrder order;

	OrderDateSetListener(ActOrder order) {
		this.order = order;
	}

	public void onDateSet(Calendar selected) {
		order.pickYear = selected.get(Calendar.YEAR);
		order.pickMonth = selected.get(Calendar.MONTH);
		order.pickDay = selected.get(Calendar.DAY_OF_MONTH);
		ActOrder.updatePickButton(order, true);
	}
}
