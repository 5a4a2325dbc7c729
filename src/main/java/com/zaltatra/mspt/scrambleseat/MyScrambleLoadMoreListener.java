/*
 * Load-more callback for the history list; it calls ActMyScramble.refresh when the list asks for
 * more items.
 */
package com.zaltatra.mspt.scrambleseat;

import com.zaltatra.core.widget.LoadableListView;

class MyScrambleLoadMoreListener implements LoadableListView.OnLoadMoreListener {

	final ActMyScramble scramble;

	MyScrambleLoadMoreListener(ActMyScramble scramble) {
		this.scramble = scramble;
	}

	@Override
	public void onLoadMore() {
		scramble.refresh();
	}

}
