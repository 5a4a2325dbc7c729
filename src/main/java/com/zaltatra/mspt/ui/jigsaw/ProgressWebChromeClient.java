/*
 * Writes page load progress into the title view as the loading text plus a percentage, and puts
 * back ActJigsaw's title once progress reaches 100.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltatra.mspt.R;

class ProgressWebChromeClient extends WebChromeClient {
	final ActJigsaw jigsaw;
	final TextView titleView;

    ProgressWebChromeClient(ActJigsaw jigsaw, TextView titleView) {
		this.jigsaw = jigsaw;
		this.titleView = titleView;
	}
	@Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
    		titleView.setText(jigsaw.title);
        } else {
        	// At 45 the title reads the loading string followed by "45%".
        	titleView.setText(jigsaw.getString(R.string.loading)+ newProgress + "%");
        }
    }
}
