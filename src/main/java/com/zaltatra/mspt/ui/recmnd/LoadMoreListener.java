package com.zaltatra.mspt.ui.recmnd;

import android.widget.BaseAdapter;

import com.zaltatra.core.widget.EndlessListView;

import java.util.Iterator;

/**
 * Adds the next page (pageSize rows) of the fans handed to the screen to the list, and tells the
 * list when all are shown.
 */
class LoadMoreListener implements EndlessListView.OnLoadListener {
	final ActFansList owner;

	LoadMoreListener(ActFansList owner) {
		this.owner = owner;
	}

	@Override
	public void onLoad(EndlessListView listView) {
		int added = 0;
		Iterator iter = owner.fansMap.values().iterator();
		while (iter.hasNext() && added < owner.pageSize) {
			Object fans = iter.next();
			if (!owner.fansList.contains(fans)) {
				owner.fansList.add(fans);
				added++;
			}
		}
		owner.pageIndex++;
		listView.setLoadingState(added > 0 ? EndlessListView.STATE_IDLE : EndlessListView.STATE_END);
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}
}
