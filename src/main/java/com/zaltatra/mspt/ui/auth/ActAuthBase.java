package com.zaltatra.mspt.ui.auth;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatra.core.ui.ActSSOShare;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;

/**
 * Base class for screens that need a signed-in user. token holds the stored user id string.
 */
public class ActAuthBase extends ActSSOShare {

	public String token = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		token = AppPrefs.getUserIdStr();
		// With no user id, this opens login; the screen comes back after a login (17) and closes
		// when login is left. The subclass onCreate still runs after super returns, so it must
		// check token itself.
		if (StringUtils.isEmpty(token)) {
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), ActLogin.class);
			startActivityForResult(intent, 17);
			this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 17) {
			if (resultCode == RESULT_OK) {
				recreate();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnim();
	}

	@Override
	public void finishWithAnim() {
		finish();
		this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
