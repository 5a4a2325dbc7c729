package com.zaltatra.mspt.ui.coupon;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the coupon pages' links inside this WebView.
 */
class CouponWebViewClient extends WebViewClient {
	final ActCoupon coupon;

	CouponWebViewClient(ActCoupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
