/*
 * Extends a sticky-header list with a load-more footer and moves the pinned header as rows scroll
 * under it. Every constructor runs initViews, which inflates the pinned header and the footer,
 * adds the footer and registers the list as its own scroll listener. onScroll only records the
 * first visible position. During a drag, onTouchEvent inspects the children: when the last row
 * sits fully inside the list and the item count has grown since the last request, it shows the
 * loading footer and posts a delayed task. triggerLoadMore forwards to the listener and reports
 * whether one was set.
 */
package com.zaltatra.core.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltatra.mspt.R;

public class LoadMoreStickyListView extends StickyListView implements
		AbsListView.OnScrollListener {

	private View footView;
	private View progressBar;
	private View loadMoreLayout;
	private TextView footText;

	private LayoutInflater inflater;
	/**
	 * Item count at the last load request; a new request needs the count to exceed it, so each
	 * count reached triggers at most one request.
	 */
	private int lastLoadCount;
	OnLoadMoreListener loadMoreListener;
	private Handler handler = new Handler();

	/**
	 * Guards the load-more check in onTouchEvent; while false, drags never post the load task.
	 */
	private boolean loadMoreEnabled = false;
	private int firstVisibleItem;
	private boolean touchedAtTop;

	public LoadMoreStickyListView(Context context) {
		super(context);
		initViews();
	}

	public LoadMoreStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoadMoreStickyListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		View headerView = LayoutInflater.from(getContext()).inflate(
				R.layout.listview_item_header, this, false);
		setStickyView(headerView);

		inflater = LayoutInflater.from(getContext());

		footView = inflater.inflate(R.layout.layout_loadable_list_foot, null);
		loadMoreLayout = footView.findViewById(R.id.ll_foot_loadmore);
		progressBar = footView.findViewById(R.id.foot_progress_bar);
		footText = (TextView) footView.findViewById(R.id.tv_text);

		// The click listener and the delayed task are both built with this list as their
		// reference.
		footView.setOnClickListener(new LoadMoreStickyClickListener(this));
		addFooterView(footView);
		setOnScrollListener(this);
	}

	@Override
	public void refreshStickyView(int firstVisibleItemPosition) {
		if (stickyView != null && headerAdapter != null) {
			// The header adapter is asked about the position one before the first visible one.
			int position = firstVisibleItemPosition - 1;
			switch (headerAdapter.getHeaderState(position)) {
			case 0:
				stickyVisible = false;
				break;
			case 1:
				// State 1 fills the header for that position and pins it at the top with no
				// offset; state 0 simply hides it.
				headerAdapter.configureHeader(stickyView, position, 0);
				stickyVisible = true;
				stickyView.layout(0, 0, stickyWidth, stickyHeight);
				break;
			case 2:
				headerAdapter.configureHeader(stickyView, position, 0);
				stickyVisible = true;

				View firstVisibleItemView = getChildAt(0);
				if (firstVisibleItemView != null) {
					int itemBottom = firstVisibleItemView.getBottom();
					int headerHeight = stickyView.getHeight();
					int y = 0;
					// Example: a first-row bottom of 30 with a header 50 tall gives y = -20, so
					// the header is laid out from -20 to stickyHeight - 20 and looks pushed up by
					// the row; once the bottom reaches 50, y stays 0.
					if (itemBottom < headerHeight) {
						y = itemBottom - headerHeight;
					}
					// Layout runs only when the top really changes, so scroll steps that leave it
					// in place do no relayout.
					if (stickyView.getTop() != y) {
						stickyView.layout(0, y, stickyWidth, stickyHeight + y);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Saved for onTouchEvent, which checks it for the top-of-list case.
		this.firstVisibleItem = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}

	// state: 0 load more, 1 loading, 2 footer hidden, 3 footer without load-more row
	public void setFooterState(int state) {
		switch (state) {
		case 0:
			footView.setVisibility(View.VISIBLE);
			loadMoreLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			footText.setText(getContext().getString(R.string.load_more));

			break;
		case 1:
			footView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			footText.setText(getContext().getString(R.string.loading));
			break;
		case 2:
			footView.setVisibility(View.GONE);
			loadMoreLayout.setVisibility(View.GONE);
			break;
		case 3:
			footView.setVisibility(View.VISIBLE);
			loadMoreLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when a listener was set and called, so callers can tell whether anyone was
	 * notified.
	 */
	protected boolean triggerLoadMore(){
       if (loadMoreListener != null) {
           loadMoreListener.onLoadMore();
           return true;
       }
       return false;
	}

	/**
	 * Posted by onTouchEvent one second after the footer switches to loading.
	 */
	private Runnable loadMoreTask = new LoadMoreStickyRunnable(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (loadMoreEnabled) {

				final int visibleItemCount = getChildCount();
				final int totalItemCount = getAdapter().getCount() + 0;

				final View lastVisibleItemView = getChildAt(visibleItemCount - 1);

				int itemBottom = lastVisibleItemView.getBottom();
				int listPageHeight = getHeight() - getPaddingBottom();
				// Example: 5 children from position 15 with 20 items gives 20 >= 20; if the last
				// child ends within the height minus bottom padding and lastLoadCount is below 20,
				// the request fires and lastLoadCount becomes 20, so later moves do nothing until
				// the count grows.
				if (visibleItemCount + getFirstVisiblePosition() >= totalItemCount
						&& itemBottom <= listPageHeight
						&& lastLoadCount < totalItemCount) {
					setFooterState(1);
					// Removing before posting keeps at most one pending task and restarts its
					// one-second delay.
					handler.removeCallbacks(loadMoreTask);
					handler.postDelayed(loadMoreTask, 1000);
					lastLoadCount = totalItemCount;
				}
			}

			int y = (int) event.getY();
			// Latches to true on the first move seen while position 0 is at the top.
			if (!touchedAtTop && (firstVisibleItem == 0)) {
				touchedAtTop = true;
			}
			break;
		default:
			break;
		}
		// The parent handler always runs, so scrolling and clicks keep working whatever the checks
		// above decided.
		return super.onTouchEvent(event);
	}

	public static interface OnLoadMoreListener {
		public void onLoadMore();
	}

}
