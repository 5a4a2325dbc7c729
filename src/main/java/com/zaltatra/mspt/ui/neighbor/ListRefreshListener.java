package com.zaltatra.mspt.ui.neighbor;

import com.zaltatra.core.widget.LoadableListView;

/**
 * Bridges the list view's load-more callback to loadNeighborShops on the activity.
 */
class ListRefreshListener implements LoadableListView.OnLoadMoreListener {
    final ActNeighborList list;

    ListRefreshListener(ActNeighborList list) {
        this.list = list;
    }

    @Override
    public final void onLoadMore() {
        this.list.loadNeighborShops();
    }
}
