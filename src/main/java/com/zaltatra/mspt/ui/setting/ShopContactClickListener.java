package com.zaltatra.mspt.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.mspt.R;

/**
 * Back closes the page; phone dials the service number, email writes to the support address and
 * the WeChat entry copies the account it shows.
 */
class ShopContactClickListener implements View.OnClickListener {
	final ActShopContactUs contact;

	ShopContactClickListener(ActShopContactUs contact) {
		this.contact = contact;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			contact.finish();
		} else if (id == R.id.contact_phone) {
			contact.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StoragePaths.getServicePhone())));
		} else if (id == R.id.contact_email) {
			contact.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + StoragePaths.getSupportEmail())));
		} else if (id == R.id.contact_wechat) {
			ClipboardManager cm = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText("wechat", ((TextView) v).getText()));
		}
	}
}
