/*
 * Adapter observer for the horizontal list. A data change sets the list's dataChanged flag under
 * the list's lock, while invalidation resets the list. Both cases then force a redraw and a
 * relayout.
 */
package com.zaltatra.core.widget;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver{
	final HorizontalListView listView;
	HorizontalListDataObserver (HorizontalListView aView) {
		listView = aView;
	}

	@Override
	public void onChanged() {
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
