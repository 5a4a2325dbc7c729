/*
 * Holds the views of one order row: the shop name, time, phone and status.
 */
package com.zaltatra.mspt.ui.setting;

import android.widget.TextView;

class OrderViewHolder {
	TextView shopName;
	TextView time;
	TextView phone;
	TextView status;
}
