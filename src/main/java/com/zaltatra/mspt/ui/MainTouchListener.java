/*
 * On press-down, plays the activity's shared scale-up animation on the touched view; returning
 * false leaves the touch unconsumed, so the click listener still fires.
 */
package com.zaltatra.mspt.ui;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements android.view.View.OnTouchListener {
	final MainActivity activity;
	
	MainTouchListener(MainActivity act) {
		activity = act;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {//按压动画
			v.setAnimation(activity.scaleUpAnimation);
			v.startAnimation(activity.scaleUpAnimation);
		}
		return false;
	}
}
