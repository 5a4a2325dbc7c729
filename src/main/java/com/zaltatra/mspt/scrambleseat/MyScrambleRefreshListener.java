/*
 * Pull-to-refresh callback for the history list; it hands the refresh to ActMyScramble.loadList.
 */
package com.zaltatra.mspt.scrambleseat;

import com.zaltatra.core.widget.LoadableListView;

class MyScrambleRefreshListener implements LoadableListView.OnRefreshListener {

	final ActMyScramble scramble;

	MyScrambleRefreshListener(ActMyScramble scramble) {
		this.scramble = scramble;
	}

	@Override
	public void onRefresh() {
		scramble.loadList();
	}
}
