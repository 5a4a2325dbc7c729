/*
 * Picks the screen after the splash: the guide while one is pending, else city selection marked
 * first_use when the stored city id is 0, else the main screen. It then slides in and finishes the
 * start page, so back does not return to it.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.content.Intent;

import com.zaltatra.core.ui.ActCitySel;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;

class StartPageNavigator implements Runnable {
	final Activity startPage;
	StartPageNavigator(Activity act) {
		startPage = act;
	}
	@Override
	public void run() {
		//跳转到下一页面
		Intent i = new Intent();
		if(AppPrefs.isGuidePending()) {
			i.setClass(startPage.getBaseContext(), ActGuide.class);
		} else if(AppPrefs.getCityId() == 0) {
			i.putExtra("first_use", true);
			i.setClass(startPage, ActCitySel.class);
		} else {
			i.setClass(startPage, MainActivity.class);
		}
		startPage.startActivity(i);
		//带动画的跳转
		startPage.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		startPage.finish();
	}
}
