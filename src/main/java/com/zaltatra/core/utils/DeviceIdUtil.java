/*
 * Returns the device identifier that the telephony service reports, which requires the
 * READ_PHONE_STATE permission.
 */
package com.zaltatra.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {
	
	/**
	 * 根据Android SDK来获得设备ID
	 * @return 设备ID
	 */
	public static String getDeviceId(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
}
