/*
 * Forwards pull-to-refresh on the order list to the screen's refreshFirstPage, keeping no state of
 * its own.
 */
package com.zaltatra.mspt.ui.setting;

import com.zaltatra.core.widget.LoadableListView;

class RefreshListener implements LoadableListView.OnRefreshListener {
	final ActOrderList orderList;

	RefreshListener(ActOrderList orderList) {
		this.orderList = orderList;
	}

	public void onRefresh() {
		orderList.refreshFirstPage();
	}
}
