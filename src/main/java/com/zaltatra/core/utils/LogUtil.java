/*
 * Sends debug and error messages to the Android log when their flags are on. Messages are cut to
 * at most 3000 characters, and null or empty ones become "".
 */
package com.zaltatra.core.utils;

import android.util.Log;

public class LogUtil {

	private static boolean errorEnabled = true;
	private static boolean debugEnabled = true;
	private static boolean infoEnabled = true;
	private static boolean warnEnabled = true;
	private static boolean verboseEnabled = true;

	/**
	 * 记录产生的DEBUG日志。如果该客户端如果在DEBUG状态，那么该日志将会被记录下来。
	 *
	 * @param from
	 *            记录日志的模块
	 * @param message
	 *            日志的内容
	 */
	public static void logDebug(String from, String message) {
		if (debugEnabled) {
			Log.d(from, truncate(message));
		}
	}

	/**
	 * 记录产生的ERROR日志。如果该客户端如果在ERROR状态，那么该日志将会被记录下来。
	 *
	 * @param from
	 *            记录日志的模块
	 * @param message
	 *            日志的内容
	 */
	public static void logError(String from, String message) {
		if (errorEnabled) {
			Log.e(from, truncate(message));
		}
	}

	/**
	 * Example: a 5000-character message logs its first 3000 characters, and shorter ones pass
	 * unchanged.
	 */
	private static String truncate(String message) {
		String ret;
		if (StringUtils.isEmpty(message)) {
			ret = "";
		} else if (message.length() > 3000) {
			ret = message.substring(0, 3000);
		} else {
			ret = message;
		}
		return ret;
	}
}
