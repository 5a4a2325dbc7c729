package com.zaltatra.mspt.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zaltatra.core.utils.MyDialogUtil;

/**
 * Asks to turn location on; its one button opens the location settings.
 */
class GpsDialog extends MyDialogUtil {
	final ActCityMap map;

	GpsDialog(ActCityMap map, Context context) {
		super(context);
		this.map = map;
	}

	void show(String title, String message, String button) {
		showOkDialog(title, message, button);
	}

	@Override
	public void onConfirm() {
		map.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	@Override
	public void onCancel() {
	}
}
