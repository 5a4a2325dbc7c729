/*
 * Sends every click on the history screen to ActMyScramble.goBack, whatever view was clicked.
 */
package com.zaltatra.mspt.scrambleseat;

import android.view.View;

class MyScrambleClickListener implements View.OnClickListener {

	final ActMyScramble scramble;

	MyScrambleClickListener(ActMyScramble scramble) {
		this.scramble = scramble;
	}

	@Override
	public void onClick(View v) {
		scramble.goBack();
	}
}
