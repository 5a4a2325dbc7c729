/*
 * Reads the endpoint id, app key, app secret and redirect URL from the launching intent and builds
 * an SDK object from them. It then shows the OAuth WebView layout and passes that WebView, with an
 * AuthWebViewListener, to the object.
 */
package com.zaltatra.mspt.sso;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zaltatra.mspt.R;

public class AuthActivity extends Activity {

	String epId = null;
	public WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		epId = getIntent().getStringExtra("ep_id");
		String appKey = getIntent().getStringExtra("app_key");
		String appSecret = getIntent().getStringExtra("app_secret");
		String redirectUrl = getIntent().getStringExtra("redirect_url");
		com.ixvetia.vmall.sdk.android.c.a_2 oauth = com.ixvetia.vmall.sdk.android.c.a_2.a(epId, appKey, appSecret,
				redirectUrl);
		// The layout must be set before findViewById, or the WebView lookup returns null.
		setContentView(R.layout.act_oauth_webview);
		webView = (WebView) findViewById(R.id.webview_oauth);
		oauth.a(webView, new AuthWebViewListener(this, oauth));
	}

}
