/*
 * Records the selected page in FragMain's currentIndex and shows the fling hint image on every
 * page except position 4.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.support.v4.view.ViewPager;
import android.view.View;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final FragMain owner;

	MainPageChangeListener(FragMain fragMain) {
		owner = fragMain;
	}

	@Override
	public void onPageSelected(int position) {
		owner.currentIndex = position;
		// Made visible first so that leaving position 4 shows it again.
		owner.flingImage.setVisibility(View.VISIBLE);
		if(position == 4)
			owner.flingImage.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
