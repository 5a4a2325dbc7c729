/*
 * Turns the history list's load-more event into a call to refreshData on the history screen.
 */
package com.zaltatra.mspt.orderdish;

import com.zaltatra.core.widget.LoadableListView;

class HistLoadMoreListener implements LoadableListView.OnLoadMoreListener {
	final ActMyDishTicketHist hist;
	HistLoadMoreListener(ActMyDishTicketHist hist) {
		this.hist = hist;
	}
	
	@Override
	public void onLoadMore(){
		hist.refreshData();
	}
}
