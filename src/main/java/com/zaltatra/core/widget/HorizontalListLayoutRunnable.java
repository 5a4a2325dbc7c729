/*
 * Runnable that requests a new layout of the horizontal list whenever it runs.
 */
package com.zaltatra.core.widget;

class HorizontalListLayoutRunnable implements Runnable {
	final HorizontalListView listView;

	HorizontalListLayoutRunnable (HorizontalListView aView) {
		listView = aView;
	}
	@Override
	public void run() {
		listView.requestLayout();
	}
}
