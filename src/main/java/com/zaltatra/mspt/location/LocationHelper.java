/*
 * One shared instance asks the system LocationManager, reached through the app context, whether
 * either the GPS or the network provider is enabled.
 */
package com.zaltatra.mspt.location;

import android.content.Context;
import android.location.LocationManager;

import com.zaltatra.mspt.app.AppContext;

/**
 * Whether the device may locate: GPS or network location switched on.
 */
public class LocationHelper {
	private static final LocationHelper instance = new LocationHelper();

	public static LocationHelper getInstance() {
		return instance;
	}

	public boolean isLocationEnabled() {
		LocationManager lm = (LocationManager) AppContext.get().getSystemService(Context.LOCATION_SERVICE);
		// Only the providers' on/off setting is checked, not whether a fix exists; the network
		// provider is asked only when GPS is off.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
