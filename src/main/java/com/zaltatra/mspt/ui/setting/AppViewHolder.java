/*
 * Holds the views of one app row: its icon, name and summary text.
 */
package com.zaltatra.mspt.ui.setting;

import android.widget.TextView;

import com.zaltatra.core.widget.LoadableImageView;

class AppViewHolder {
	LoadableImageView icon;
	TextView nameText;
	TextView summaryText;
}
