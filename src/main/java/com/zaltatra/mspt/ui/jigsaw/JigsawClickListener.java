/*
 * Click handler for ActJigsaw's title bar. Back steps the WebView back, unless there is no history
 * or the current page is the error page, in which case the page closes. The right button opens
 * ActDisclose with a slide-in transition.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zaltatra.mspt.R;

class JigsawClickListener implements OnClickListener {
	final ActJigsaw jigsaw;

	JigsawClickListener(ActJigsaw jigsaw) {
		this.jigsaw = jigsaw;
	}

	@Override
    public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			// Mirrors ActJigsaw.onKeyDown, so the hardware key and the on-screen button behave
			// alike.
			if (jigsaw.webView.canGoBack() && !jigsaw.webView.getUrl().equals(jigsaw.errorUrl)) {
				jigsaw.webView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				jigsaw.exitPage();
			}
		} else if (id == R.id.btn_right) {
			Intent intent = new Intent();
			intent.setClass(jigsaw, ActDisclose.class);
			jigsaw.startActivity(intent);
			jigsaw.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
}
