package com.zaltatra.mspt.ui.jigsaw;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the list page's progress dialog while a page loads, and the asset error page when loading
 * fails.
 */
class JigsawWebViewClient extends WebViewClient {
	final ActJigsaw jigsaw;

	JigsawWebViewClient(ActJigsaw jigsaw) {
		this.jigsaw = jigsaw;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!jigsaw.isFinishing()) {
			jigsaw.progressDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		jigsaw.progressDialog.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadUrl(jigsaw.errorUrl);
	}
}
