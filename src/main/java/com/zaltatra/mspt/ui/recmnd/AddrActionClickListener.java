/*
 * Forwards clicks from FragAddrPage's views to its callback, doing nothing while no callback is
 * set.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;

class AddrActionClickListener implements View.OnClickListener {
	final FragAddrPage owner;
	AddrActionClickListener(FragAddrPage page) {
		this.owner = page;
	}

	@Override
	public void onClick(View v) {
		if(owner.callback != null)
			owner.callback.handleClick(v);
	}
}
