/*
 * Hands clicks in FragMain to its callback, dropping them while no callback is set.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;

class MainClickListener implements View.OnClickListener {
	final FragMain owner;
	MainClickListener(FragMain fragMain) {
		owner = fragMain;
	}

	@Override
	public void onClick(View v) {
		if(owner.callback != null) {
			owner.callback.handleClick(v);
		}
	}
}
