package com.zaltatra.mspt.ui.mycenter;

import android.view.View;

/**
 * Back button on the passport screen. It leaves through finishWithAnim so its exit animation matches
 * system back.
 */
class CatePassportBackListener implements View.OnClickListener {
	final ActCatePassport activity;

	CatePassportBackListener(ActCatePassport activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithAnim();
	}
}
