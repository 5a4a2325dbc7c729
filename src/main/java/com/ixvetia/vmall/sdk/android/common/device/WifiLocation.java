/*
 * Keeps a latitude and longitude pair and a WifiManager taken from the given Context, and prints
 * the pair as text.
 */
package com.ixvetia.vmall.sdk.android.common.device;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiLocation {

	private double latitude;
	
	private double longitude;
	
	private String location;
	
	private WifiManager wifiManager;
	
	public WifiLocation(Context ctx) {
		wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
	}
	
	@Override
	public String toString() {
		// Rebuilds location on every call, so 1.5 and 2.0 give "1.5,2.0".
		this.location = new StringBuilder()
						.append(String.valueOf(latitude))
						.append(",")
						.append(String.valueOf(longitude))
						.toString();
		return location;
	}
}
