/*
 * Footer click handler for the loadable list. It sets footer state 1, then calls onLoadMore on the
 * list's listener if one is set.
 */
package com.zaltatra.core.widget;

import android.view.View;

class LoadableListClickListener implements View.OnClickListener {
    final LoadableListView listView;
    LoadableListClickListener(LoadableListView lv) {
        listView = lv;
    }

    @Override
    public void onClick(View v) {
        listView.setFooterState(1);
        if (listView.loadMoreListener != null) {
            listView.loadMoreListener.onLoadMore();
        }
    }
}
