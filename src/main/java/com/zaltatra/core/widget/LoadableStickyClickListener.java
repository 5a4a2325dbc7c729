/*
 * Footer click handler for the loadable sticky list. It sets its foot state to 1, then calls the
 * list's load-more listener unless that listener is null.
 */
package com.zaltatra.core.widget;

import android.view.View;

class LoadableStickyClickListener implements View.OnClickListener {
    final LoadableStickyListView stickyListView;
    LoadableStickyClickListener(LoadableStickyListView listView) {
        stickyListView = listView;
    }

    @Override
    public void onClick(View v) {
        stickyListView.setFootState(1);
        if (stickyListView.loadMoreListener!= null) {
            stickyListView.loadMoreListener.onLoadMore();
        }
    }

}
