/*
 * Handles the back and contact-shop clicks on the failure screen.
 */
package com.zaltatra.mspt.scrambleseat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;

class ScrambleFailClickListener implements View.OnClickListener {

	final ActScrambleFail fail;

	ScrambleFailClickListener(ActScrambleFail fail) {
		this.fail = fail;
	}

	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		if (vid == R.id.btn_back) {
			fail.goBack();
		} else if (v.getId() == R.id.bt_contact_shop) {
			// When there is no shop telephone, the contact button acts like back. Otherwise
			// ACTION_DIAL opens the dialer with the number filled in but not yet called.
			if (StringUtils.isEmpty(fail.tel)) {
				fail.goBack();
				return;
			}
			Uri uri = Uri.parse("tel:" + fail.tel);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			fail.startActivity(intent);
		}
	}
	
}
