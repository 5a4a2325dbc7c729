package com.talderex.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatra.core.sso.SsoConfig;

/**
 * Watches the Douban authorization page for the redirect back to the app. A redirect carrying an
 * access token fills the token and returns it with result code 2 under "oauth"; any other
 * redirect (the user refused) just closes the page.
 */
class DoubanAuthWebViewClient extends WebViewClient {
    final DBOAuthV2AuthorizeWebView activity;

    DoubanAuthWebViewClient(DBOAuthV2AuthorizeWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!url.startsWith(SsoConfig.doubanRedirect())) {
            return;
        }
        view.stopLoading();
        // The token may come in the query or in the fragment.
        Uri uri = Uri.parse(url.replace('#', url.indexOf('?') < 0 ? '?' : '&'));
        String accessToken = uri.getQueryParameter("access_token");
        if (accessToken != null) {
            activity.oauthToken.d(accessToken);
            activity.oauthToken.e(uri.getQueryParameter("expires_in"));
            Intent data = new Intent();
            data.putExtra("oauth", activity.oauthToken);
            activity.setResult(2, data);
        }
        activity.finish();
    }
}
