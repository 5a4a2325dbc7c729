/*
 * Formats epoch milliseconds with a pattern the caller supplies, and writes a count of seconds as
 * Chinese day, hour, minute and second text.
 */
package com.zaltatra.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
	/**
	 * One formatter is shared by all calls, and each call applies its own pattern before
	 * formatting.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat();

	public static String formatDate(long millis, String style) {
		Date date = new Date(millis);
		formatter.applyPattern(style);
		return formatter.format(date);
	}

	/**
	 * Each unit above seconds appears only once the count reaches it, and negative counts take the
	 * first branch.
	 */
	public static String formatDuration(long n) {
		String result = null;
		long second = n;
		if (second < 60) {
			result = second + "秒";
		} else if (second < 60 * 60) {
			long min = (int) (second / 60);
			second = second % 60;
			result = min + "分" + second + "秒";
		} else if (second < 24 * 60 * 60) {
			// Example: 3725 seconds gives 1 hour with 125 seconds left, which makes "1小时2分5秒".
			int hour = (int) (second / 3600);
			second -= (hour * 60 * 60);
			int min = (int) (second / 60);
			second = second % 60;
			result = hour + "小时" + min + "分" + second + "秒";
		} else {
			int day = (int) (second / (24 * 60 * 60));
			second -= (day * 24 * 60 * 60);
			int hour = (int) (second / 3600);
			second -= (hour * 60 * 60);
			int min = (int) (second / 60);
			second = second % 60;
			result = day + "天" + hour + "小时" + min + "分" + second + "秒";
		}

		return result;
	}
}
