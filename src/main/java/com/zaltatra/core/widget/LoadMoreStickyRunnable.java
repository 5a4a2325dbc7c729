/*
 * Runnable that makes the load-more sticky list trigger its load-more step when run.
 */
package com.zaltatra.core.widget;

class LoadMoreStickyRunnable implements Runnable{

    final LoadMoreStickyListView stickyListView;

    LoadMoreStickyRunnable(LoadMoreStickyListView listView) {
        stickyListView = listView;
    }
    @Override
    public void run() {
        stickyListView.triggerLoadMore();
    }
}
