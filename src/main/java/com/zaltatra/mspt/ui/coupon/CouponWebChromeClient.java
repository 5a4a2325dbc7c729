package com.zaltatra.mspt.ui.coupon;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the loading progress in the window's progress bar and the page title in the label.
 */
class CouponWebChromeClient extends WebChromeClient {
	final ActCoupon coupon;
	final TextView label;

	CouponWebChromeClient(ActCoupon coupon, TextView label) {
		this.coupon = coupon;
		this.label = label;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The window progress runs from 0 to 10000.
		coupon.setProgress(newProgress * 100);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		label.setText(title);
	}
}
