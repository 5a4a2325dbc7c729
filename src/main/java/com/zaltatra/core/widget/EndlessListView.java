package com.zaltatra.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its load listener for the next page when the last row comes into view.
 * The listener sets the state back to STATE_IDLE when a page has arrived, or to STATE_END when
 * there is no more.
 */
public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_END = 2;

	private OnLoadListener loadListener;
	private int loadingState = STATE_IDLE;

	public EndlessListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public EndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void setLoadingState(int state) {
		loadingState = state;
	}

	/**
	 * Loads the next page unless one is loading or the end was reached.
	 */
	public void start() {
		if (loadingState == STATE_IDLE && loadListener != null) {
			loadingState = STATE_LOADING;
			loadListener.onLoad(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			start();
		}
	}

	public static interface OnLoadListener {
		void onLoad(EndlessListView listView);
	}
}
