/*
 * Hosts a full-screen WebView that loads the URL b.a builds from the token passed in the "oauth"
 * extra, with JavaScript and zoom on, and gives page events to a DoubanAuthWebViewClient bound to
 * this activity.
 */
package com.talderex.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talderex.e.b;

@SuppressWarnings("unused")
public class DBOAuthV2AuthorizeWebView extends Activity {
		
	com.talderex.e.a_2 oauthToken;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout wl = new LinearLayout(this);
		WebView wv = new WebView(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		wl.addView(wv, lp);
		setContentView(wl);

		Intent intent = getIntent();
		// The caller must put the token under "oauth", as SSOFragmentActivity.startLogin does for
		// DOUBAN; with no extras at all, getExtras returns null and this line throws.
		oauthToken = (com.talderex.e.a_2) intent.getExtras().getSerializable("oauth");
		
		String url = b.a(oauthToken);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setSupportZoom(true);
		wv.requestFocus();
		wv.loadUrl(url);
		
		System.out.println(url.toString());
		
		wv.setWebViewClient(new DoubanAuthWebViewClient(this));
	}
}
