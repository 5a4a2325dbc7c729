package com.zaltatra.core.utils;

import android.widget.LinearLayout;

/**
 * Fits a page's title bar (or the layout that holds it) to the system windows, so that a window
 * drawn under the status bar gets the status bar's height as top padding.
 */
public class LayoutTileHelper {

	public static void setupTile(LinearLayout tile) {
		tile.setFitsSystemWindows(true);
	}
}
