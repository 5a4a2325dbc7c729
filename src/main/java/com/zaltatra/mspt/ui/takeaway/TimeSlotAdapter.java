package com.zaltatra.mspt.ui.takeaway;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zaltatra.mspt.R;

import java.util.List;

/**
 * Spinner adapter for the delivery slots ("HH:MM~HH:MM"), one item_ship_time row each.
 */
public class TimeSlotAdapter extends ArrayAdapter<String> {

	public TimeSlotAdapter(Context context, List<String> slots) {
		super(context, R.layout.item_ship_time, slots);
	}
}
