package com.zaltatra.mspt.ui.recmnd;

import android.view.View;

import com.zaltatra.mspt.R;

/**
 * Buttons of the fans screen: OK goes on to the invite text, the two tabs pick the platform, back
 * closes.
 */
class ClickListener implements View.OnClickListener {
	final ActFansList owner;

	ClickListener(ActFansList owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ok) {
			ActFansList.startPublishInvite(owner);
		} else if (id == R.id.btn_sina_weibo) {
			owner.platform = owner.weiboPlatform;
		} else if (id == R.id.btn_tencent_weibo) {
			owner.platform = owner.tencentPlatform;
		} else if (id == R.id.weibo_backbutton) {
			owner.finish();
		}
	}
}
