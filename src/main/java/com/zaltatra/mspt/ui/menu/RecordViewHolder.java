/*
 * Holds the views of one record row: the shop image, name, address, time and delete button.
 */
package com.zaltatra.mspt.ui.menu;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatra.core.widget.LoadableImageView;

class RecordViewHolder {
	LoadableImageView imgShop;
	TextView txtShopName;
	TextView txtAddress;
	TextView txtTime;
	ImageView btnDelete;
}
