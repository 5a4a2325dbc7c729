/*
 * Maps each button id of the "more" screen to the screen it opens. Back finishes the screen
 * instead of opening one, and unknown ids do nothing.
 */
package com.zaltatra.mspt.ui.setting;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.ActSetting;
import com.zaltatra.mspt.ui.mycenter.ActCatePassport;

/**
 * The buttons of the "more" screen: back, settings, passport and contact.
 */
class MoreClickListener implements View.OnClickListener {
	final ActMore more;

	MoreClickListener(ActMore more) {
		this.more = more;
	}

	public void onClick(View v) {
		int id = v.getId();
		// target stays null for back and for unknown ids, so only the three navigation branches
		// start an activity.
		Class<?> target = null;
		if (id == R.id.btn_back) {
			more.finish();
		} else if (id == R.id.setting || id == R.id.btn_setting) {
			target = ActSetting.class;
		} else if (id == R.id.btn_cate_passport) {
			target = ActCatePassport.class;
		} else if (id == R.id.btn_contact_us) {
			target = ActShopContactUs.class;
		}
		if (target != null) {
			more.startActivity(new Intent(more, target));
		}
	}
}
