/*
 * Handles the order form's clicks by id. Both pickers open at the current moment, write the choice
 * into the same Calendar and pass it to the form's date or time listener, which copies only its
 * own fields into ActOrder. Submit reads the checked seat label and the text fields and passes
 * them to submitOrder.
 */
package com.zaltatra.mspt.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zaltatra.mspt.R;

import java.util.Calendar;

/**
 * The order form's buttons: back, the date and time pickers, the pay mode toggle and submit. The
 * seat type sent is the label of the checked box.
 */
class OrderClickListener implements View.OnClickListener {
	final ActOrder order;

	OrderClickListener(ActOrder order) {
		this.order = order;
	}

	public void onClick(View v) {
		int id = v.getId();
		// A fresh Calendar for each click, captured by the anonymous picker listeners.
		final Calendar now = Calendar.getInstance();
		if (id == R.id.common_backbtn) {
			order.finish();
		} else if (id == R.id.btn_date_pick) {
			new DatePickerDialog(order, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// The picker's month is zero-based like Calendar's, so it is stored unchanged.
					now.set(year, month, day);
					order.dateSliderListener.onDateSet(now);
				}
			}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
		} else if (id == R.id.btn_time_pick) {
			new TimePickerDialog(order, new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hour, int minute) {
					now.set(Calendar.HOUR_OF_DAY, hour);
					now.set(Calendar.MINUTE, minute);
					order.timeSliderListener.onDateSet(now);
				}
			}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
		} else if (id == R.id.order_state_toggle) {
			order.toggleMode();
		} else if (id == R.id.btn_order_submit) {
			// Checked in the order second, third, fourth, so the first label is sent when none of
			// those is checked; with one box checked, as OrderCheckListener keeps it, the order
			// makes no difference.
			String specs = order.checkboxSecond.isChecked() ? order.labelSecond.getText().toString()
					: order.checkboxThird.isChecked() ? order.labelThird.getText().toString()
					: order.checkboxFourth.isChecked() ? order.labelFourth.getText().toString()
					: order.labelFirst.getText().toString();
			order.submitOrder(order.contactEdit.getText().toString(), order.phoneEdit.getText().toString(),
					order.addressEdit.getText().toString(), specs, order.noteEdit.getText().toString());
		}
	}
}
