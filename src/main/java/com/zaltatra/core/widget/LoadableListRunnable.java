/*
 * Runnable that calls triggerLoadMore on the loadable list when run.
 */
package com.zaltatra.core.widget;

class LoadableListRunnable implements Runnable{

    final LoadableListView listView;

    LoadableListRunnable(LoadableListView lv) {
        listView = lv;
    }
	@Override
	public void run() {
		listView.triggerLoadMore();
	}
}
