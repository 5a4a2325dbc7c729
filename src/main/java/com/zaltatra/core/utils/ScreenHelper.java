package com.zaltatra.core.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Holds the screen size in pixels. The start page sets it; until then it is the display's size.
 */
public class ScreenHelper {
	private static ScreenHelper instance = new ScreenHelper();
	private int screenWidth;
	private int screenHeight;

	private ScreenHelper() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static ScreenHelper getInstance() {
		return instance;
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
}
