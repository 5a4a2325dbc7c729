/*
 * Turns a pull-to-refresh on the history list into a full data load.
 */
package com.zaltatra.mspt.orderdish;

import com.zaltatra.core.widget.LoadableListView;

class HistRefreshListener implements LoadableListView.OnRefreshListener {
	
	final ActMyDishTicketHist hist;
	
	HistRefreshListener(ActMyDishTicketHist hist) {
		this.hist = hist;
	}
	
	@Override
	public void onRefresh(){
		hist.loadData();
	}
}
