/*
 * Forwards clicks from FragRecPage's buttons to its PageActionListener, doing nothing while none
 * is set.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;

class RecPageClickListener implements View.OnClickListener {
	final FragRecPage owner;
	RecPageClickListener(FragRecPage page) {
		owner = page;
	}

	@Override
	public void onClick(View v) {
		if(owner.listener != null) {
			owner.listener.handleClick(v);
		}
	}
}
