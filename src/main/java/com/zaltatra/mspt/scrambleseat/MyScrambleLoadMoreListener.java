package com.zaltatra.mspt.scrambleseat;

import com.zaltatra.core.widget.LoadableListView;

/**
 * Refresh callback of LoadableListView; each refresh calls loadList().
 */
class MyScrambleLoadMoreListener implements LoadableListView.OnRefreshListener {

	final ActMyScramble scramble;

	MyScrambleLoadMoreListener(ActMyScramble scramble) {
		this.scramble = scramble;
	}

	@Override
	public void onRefresh() {
		scramble.loadList();
	}
}
