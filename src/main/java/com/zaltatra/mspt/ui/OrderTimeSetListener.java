package com.zaltatra.mspt.ui;

import java.util.Calendar;

/**
 * Keeps the picked hour and minute and shows them on the time button.
 */
class OrderTimeSetListener implements com.googlecode.android.widgets.DateSlider.d {
	final ActOrder order;

	OrderTimeSetListener(ActOrder order) {
		this.order = order;
	}

	public void onDateSet(Calendar selected) {
		order.pickHour = selected.get(Calendar.HOUR_OF_DAY);
		order.pickMinute = selected.get(Calendar.MINUTE);
		ActOrder.updatePickButton(order, false);
	}
}
