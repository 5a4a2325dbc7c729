/*
 * Reports to Frag3rdPage's callback whether the first pager page is selected: true for index 0,
 * false for every other page, while scroll events are ignored.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.support.v4.view.ViewPager;

class Frag3rdPageChangeListener implements ViewPager.OnPageChangeListener {
	final Frag3rdPage owner;
	Frag3rdPageChangeListener(Frag3rdPage page) {
		owner = page;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		if(index == 0) {
			owner.callback.onVisibilityChanged(true);
		}
		else {
			owner.callback.onVisibilityChanged(false);
		}
	}
}
