/*
 * Reads the last stored position without asking for a new fix, preferring the network provider and
 * falling back to GPS, then hands the result to ActCityMap.geocodeLocation.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.zaltatra.core.task.ResultTask;

/**
 * Takes the device's last known position (network first, then GPS) and geocodes it.
 */
class LocateTask extends ResultTask<Location> {
	final ActCityMap map;
	final Handler handler;

	LocateTask(ActCityMap map, Activity activity, Handler handler) {
		super(activity);
		this.map = map;
		this.handler = handler;
	}

	@Override
	protected Location runTask() throws Exception {
		LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// Both providers may have no stored position, and then null is returned.
		return location != null ? location : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

	@Override
	protected void onResult(Exception ex, Location location) {
		// geocodeLocation is called for every result, including a null location.
		ActCityMap.geocodeLocation(map, location);
	}
}
