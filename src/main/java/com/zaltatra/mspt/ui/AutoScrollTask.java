/*
 * Advances the recommendation pager's indicator one page every 5 seconds, wrapping from the last
 * page back to 0, and leaves it alone while fewer than two items exist.
 */
package com.zaltatra.mspt.ui;

class AutoScrollTask implements Runnable {
	final MainActivity activity;
	AutoScrollTask(MainActivity am) {
		this.activity = am;
	}

	@Override
	public void run() {
		activity.handler.postDelayed(activity.autoScrollTask, 5000);
		int recomCount = activity.topRecommendAdapter.getCount();
		if (recomCount > 1) {
			int currentItem = activity.pager.getCurrentItem();
			if (currentItem < recomCount - 1) {
				activity.indicator.setCurrentItem(currentItem + 1);
			} else {
				activity.indicator.setCurrentItem(0);
			}
		}
	}
}
