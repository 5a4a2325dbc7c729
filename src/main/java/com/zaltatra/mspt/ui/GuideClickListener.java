package com.zaltatra.mspt.ui;

import android.view.View;

import com.zaltatra.mspt.app.AppPrefs;

/**
 * The last guide page: the guide is marked as no longer pending and the start routing goes on
 * from there.
 */
class GuideClickListener implements View.OnClickListener {
	final ActGuide guide;

	GuideClickListener(ActGuide act) {
		guide = act;
	}

	@Override
	public void onClick(View v) {
		AppPrefs.setGuidePending(false);
		new StartPageNavigator(guide).run();
	}
}
