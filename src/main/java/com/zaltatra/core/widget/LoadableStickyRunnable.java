package com.zaltatra.core.widget;

/**
 * Runnable that calls loadMore on the list when run.
 */
class LoadableStickyRunnable implements Runnable{

    final LoadableStickyListView stickyListView;

    LoadableStickyRunnable(LoadableStickyListView listView) {
        stickyListView = listView;
    }
    @Override
    public void run() {
        stickyListView.loadMore();
    }
}
