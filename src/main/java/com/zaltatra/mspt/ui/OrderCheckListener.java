/*
 * Gives the four seat boxes radio-button behaviour; only checking runs the loop, so unchecking the
 * checked box leaves none checked, which the form treats as the first seat type.
 */
package com.zaltatra.mspt.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The four seat types are exclusive: checking one clears the others.
 */
class OrderCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ActOrder order;

	OrderCheckListener(ActOrder order) {
		this.order = order;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			for (CheckBox box : new CheckBox[] { order.checkboxFirst, order.checkboxSecond, order.checkboxThird,
					order.checkboxFourth }) {
				if (box != button) {
					// If the boxes share this listener, these calls come back with isChecked false
					// and do nothing more.
					box.setChecked(false);
				}
			}
		}
	}
}
