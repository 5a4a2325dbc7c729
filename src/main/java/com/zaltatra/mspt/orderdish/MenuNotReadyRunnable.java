package com.zaltatra.mspt.orderdish;

import android.content.Intent;

import com.zaltatra.mspt.R;

/**
 * Runs when the menu is not ready: it dismisses the progress dialog, opens the not-ready screen
 * with only the shop name under "shopName", and finishes the ordering screen.
 */
class MenuNotReadyRunnable implements Runnable {
	private final ActOrderdish orderdish;

	MenuNotReadyRunnable(ActOrderdish orderdish) {
		super();
		this.orderdish = orderdish;
	}

	public void run() {
		orderdish.progressDialog.dismiss();
		Intent i = new Intent();
		i.putExtra("shopName",orderdish.shopName);
		i.setClass(orderdish, ActMenuNotReady.class);
		orderdish.startActivity(i);
		orderdish.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		orderdish.finish();
	}
}
