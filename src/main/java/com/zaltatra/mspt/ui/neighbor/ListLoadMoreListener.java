/*
 * Forwards the list view's load-more request to loadNeighborShops on the neighbour list screen.
 */
package com.zaltatra.mspt.ui.neighbor;

import com.zaltatra.core.widget.LoadableListView;

class ListLoadMoreListener implements LoadableListView.OnLoadMoreListener {
    final ActNeighborList list;

    ListLoadMoreListener(ActNeighborList list) {
        this.list = list;
    }

    @Override
    public final void onLoadMore() {
        this.list.loadNeighborShops();
    }
}
