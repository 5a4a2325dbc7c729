package com.zaltatra.mspt.orderdish;

import android.view.View;

import com.zaltatra.mspt.R;

/**
 * Back and "show other shops" on the menu-not-ready notice: both leave the notice, which returns
 * to the shop the menu was opened from.
 */
class MenuNotReadyClick implements View.OnClickListener {

	final ActMenuNotReady owner;

	MenuNotReadyClick(ActMenuNotReady owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back || id == R.id.bt_show_other) {
			owner.finishWithAnim();
		}
	}
}
