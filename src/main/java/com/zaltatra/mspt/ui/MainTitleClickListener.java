/*
 * Handles clicks on the main screen's title bar: the city selector view opens ActCitySel with the
 * left_in/right_out transition, the settings button opens ActSetting with right_in/left_out, and
 * any other view is ignored.
 */
package com.zaltatra.mspt.ui;

import android.content.Intent;
import android.view.View;

import com.zaltatra.core.ui.ActCitySel;
import com.zaltatra.mspt.R;

class MainTitleClickListener implements View.OnClickListener {
	/**
	 * One Intent is reused across clicks; setClass replaces its target each time.
	 */
	Intent intent;
	final MainActivity activity;
	
	MainTitleClickListener(MainActivity mainActivity ) {
		activity = mainActivity;
		this.intent = new Intent();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean needActCitySelect = (id == R.id.rl_sel_city);

		if (needActCitySelect) {
			// 如果是城市选择请求页面
			intent.setClass(this.activity, ActCitySel.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id==R.id.btn_setting) {
			intent.setClass(activity.getBaseContext(), ActSetting.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
}
