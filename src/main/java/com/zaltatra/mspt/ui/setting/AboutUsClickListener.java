/*
 * Dispatches taps on the about screen by view id. Each link leaves the app through an implicit
 * intent built from a Uri, and any other id is ignored.
 */
package com.zaltatra.mspt.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.mspt.R;

/**
 * Buttons of the about screen: back, the website, the Weibo page and feedback by mail to support.
 */
class AboutUsClickListener implements View.OnClickListener {
	final ActAboutUs activity;

	AboutUsClickListener(ActAboutUs act) {
		activity = act;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			activity.finish();
		} else if (id == R.id.goto_web) {
			// The website address is read from StoragePaths each time the button is tapped.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StoragePaths.getWebsite())));
		} else if (id == R.id.goto_weibo) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weibo.com")));
		} else if (id == R.id.goto_feedback) {
			// ACTION_SENDTO with a mailto: Uri offers only mail apps and fills in the support
			// address as the recipient.
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + StoragePaths.getSupportEmail())));
		}
	}
}
