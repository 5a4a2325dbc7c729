/*
 * Closes ActFoodFullScreen when either the food image or its text is tapped; taps on other views
 * do nothing.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

class FullScreenClickListener implements View.OnClickListener {
	final ActFoodFullScreen screen;

	FullScreenClickListener(ActFoodFullScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.img_food:
		case R.id.tv_food_content:
			screen.finish();
			break;
		}
	}
}
