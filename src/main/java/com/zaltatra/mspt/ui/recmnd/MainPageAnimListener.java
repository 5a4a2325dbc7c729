/*
 * Chains FragMainPage's animations: when the sidebar animation ends, the text block is made
 * visible and plays its own entry animation.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaltatra.mspt.R;

class MainPageAnimListener implements Animation.AnimationListener {
	final FragMainPage owner;
	MainPageAnimListener(FragMainPage page) {
		owner = page;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Animation anim = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.ani_mainpage_txt);
		// Made visible before starting so the animation runs on a shown view.
		owner.txtContainer.setVisibility(View.VISIBLE);
		owner.txtContainer.startAnimation(anim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
