package com.zaltatra.mspt.orderdish;

import android.content.Intent;

import com.zaltatra.mspt.R;

/**
 * Runs when the menu fails to load: it dismisses the progress dialog, opens the load error screen
 * with the shop id and name, and finishes the ordering screen.
 */
class MenuErrRunnable implements Runnable {
	private final ActOrderdish orderdish;

	MenuErrRunnable(ActOrderdish orderdish) {
		super();
		this.orderdish = orderdish;
	}

	@Override
	public void run() {
		orderdish.progressDialog.dismiss();
		Intent i = new Intent();
		i.putExtra("shop_id", orderdish.shopId);
		i.putExtra("shop_name", orderdish.shopName);
		i.setClass(orderdish, ActLoadMenuErr.class);
		orderdish.startActivity(i);
		orderdish.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		orderdish.finish();
	}
}
