/*
 * Footer click handler for the load-more sticky list. It puts the footer in state 1, then calls
 * the list's load-more listener if one is set.
 */
package com.zaltatra.core.widget;

import android.view.View;

class LoadMoreStickyClickListener implements View.OnClickListener {
    final LoadMoreStickyListView stickyListView;
    LoadMoreStickyClickListener(LoadMoreStickyListView listView) {
        stickyListView = listView;
    }

    @Override
    public void onClick(View v) {
        stickyListView.setFooterState(1);
        if (stickyListView.loadMoreListener!= null) {
            stickyListView.loadMoreListener.onLoadMore();
        }
    }
}
