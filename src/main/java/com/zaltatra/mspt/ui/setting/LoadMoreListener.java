/*
 * Forwards the list's request for more rows to ActOrderList.loadNextPage and keeps no state of its
 * own.
 */
package com.zaltatra.mspt.ui.setting;

import com.zaltatra.core.widget.LoadableListView;

class LoadMoreListener implements LoadableListView.OnLoadMoreListener {
	final ActOrderList orderList;

	LoadMoreListener(ActOrderList orderList) {
		this.orderList = orderList;
	}

	public void onLoadMore() {
		orderList.loadNextPage();
	}
}
