/*
 * Shows the page from the link extra in a WebView with JavaScript on, titled from linkTitle. The
 * title bar's back button leaves at once; the system back key first walks back through the page
 * history.
 */
package com.zaltatra.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltatra.mspt.R;

/**
 * A web page in the app: extras link (the address) and linkTitle (the title bar's text).
 */
public class ActWebView extends Activity implements View.OnClickListener {
	WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("linkTitle"));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, followed links load in this WebView rather than being handed
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("link"));
	}

	@Override
	public void onClick(View v) {
		finish();
		// The slide animation is set right after finish so it applies to this exit.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onBackPressed() {
		// Only at the first page does back leave; onClick ignores its view, so null is fine.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			onClick(null);
		}
	}
}
