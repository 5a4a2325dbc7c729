package com.zaltatra.core.utils;

import java.util.Locale;

public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * A price kept in cents shown in yuan with two decimals: 1250 gives "12.50".
	 */
	public static String formatPrice(int cents) {
		return String.format(Locale.US, "%.2f", cents / 100.0);
	}

	/**
	 * Splits a serial number into groups of four characters separated by spaces: "12345678901"
	 * gives "1234 5678 901".
	 */
	public static String formatSn(String sn) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sn.length(); i += 4) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(sn, i, Math.min(i + 4, sn.length()));
		}
		return sb.toString();
	}

	/**
	 * The text followed by the suffix.
	 */
	public static String appendSuffix(String text, String suffix) {
		return text + suffix;
	}
}
