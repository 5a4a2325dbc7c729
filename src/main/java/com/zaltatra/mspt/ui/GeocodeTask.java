/*
 * Reverse-geocodes one point in the background with the map library's Geocoder, asking for at most
 * one address; when a locality comes back it is saved as the city and the city lookup starts.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.location.Address;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.geocoder.Geocoder;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.app.AppPrefs;

import java.util.List;

/**
 * Turns the located point into a city name, keeps it and looks the city up.
 */
class GeocodeTask extends ResultTask<List<Address>> {
	final ActCityMap map;
	final GeoPoint point;
	final Geocoder geocoder;

	GeocodeTask(ActCityMap map, Activity activity, GeoPoint point, Geocoder geocoder) {
		super(activity);
		this.map = map;
		this.point = point;
		this.geocoder = geocoder;
	}

	@Override
	protected List<Address> runTask() throws Exception {
		// The point holds degrees times a million, so dividing by 1E6 gives decimal degrees:
		// 31230000 becomes 31.23.
		return geocoder.getFromLocation(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 1);
	}

	@Override
	protected void onResult(Exception ex, List<Address> addresses) {
		// No list, an empty list or a missing locality leaves the saved city as it was, and no
		// lookup starts.
		if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
			AppPrefs.setSavedCity(addresses.get(0).getLocality());
			ActCityMap.lookupCity(map);
		}
	}
}
