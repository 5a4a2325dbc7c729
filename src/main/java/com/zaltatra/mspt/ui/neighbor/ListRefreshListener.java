/*
 * Forwards a pull-to-refresh on the list view to loadShops(true) on the neighbour list.
 */
package com.zaltatra.mspt.ui.neighbor;

import com.zaltatra.core.widget.LoadableListView;

class ListRefreshListener implements LoadableListView.OnRefreshListener {
    final ActNeighborList list;

    ListRefreshListener(ActNeighborList list) {
        this.list = list;
    }

    @Override
    public final void onRefresh() {
        this.list.loadShops(true);
    }
}
