/*
 * Forwards taps on FragMainPage's text block to its PageActionListener, or drops them if none is
 * set.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;

class MainPageTextClickListener implements View.OnClickListener {
	final FragMainPage owner;
	MainPageTextClickListener(FragMainPage page) {
		owner = page;
	}

	@Override
	public void onClick(View v) {
		if(owner.listener != null) {
			owner.listener.handleClick(v);
		}
	}
}
