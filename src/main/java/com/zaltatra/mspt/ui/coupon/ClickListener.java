package com.zaltatra.mspt.ui.coupon;

import android.view.View;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.ApiUrls;
import com.zaltatra.mspt.app.AppPrefs;

/**
 * Back steps back through the page history, then closes; the redeem button opens the page that
 * hands out coupons.
 */
class ClickListener implements View.OnClickListener {
	final ActCoupon coupon;

	ClickListener(ActCoupon coupon) {
		this.coupon = coupon;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.weibo_backbutton) {
			if (coupon.webView.canGoBack()) {
				coupon.webView.goBack();
			} else {
				coupon.finishWithAnim();
			}
		} else if (id == R.id.coupon_desc) {
			coupon.webView.loadUrl(ApiUrls.getCouponUrl() + "?uid=" + AppPrefs.getUserIdStr());
		}
	}
}
