package com.zaltatra.mspt.autoupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zaltatra.mspt.app.AppContext;

/**
 * The installed app's version name, as the manifest gives it.
 */
public class VersionUtils {

	public static String getVersionName() {
		Context context = AppContext.get();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The installed app's version code, 0 when the package can't be read.
	 */
	public static int getVersionCode() {
		Context context = AppContext.get();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
