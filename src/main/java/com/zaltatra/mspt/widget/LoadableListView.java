/*
 * Pull-to-refresh and load-more list. The constructor adds a load-more footer and a refresh
 * header, measures the header once, and hides it with a negative top padding equal to its height.
 * onTouchEvent moves a four-value header state from the vertical drag distance at the top of the
 * list, and updateHeaderState renders each state through visibility, text and arrow animation. A
 * release in STATUS_PULL_TO_LOAD moves to STATUS_RELEASEING and calls the refresh listener;
 * showUpdatedTime stamps the time and hides the header again. When loadMoreEnabled is set, a drag
 * that shows the last row posts loadMoreTask one second later.
 */
package com.zaltatra.mspt.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.utils.DateFormatUtils;

public class LoadableListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Holds the adapter count at the last load-more trigger and starts at 0; a new trigger needs a
	 * larger count.
	 */
	protected int headerTopPadding;
	/**
	 * The header's natural height from initViews; it is both the hidden offset and the pull
	 * threshold, compared against half the drag distance.
	 */
	private int headerHeight;

	/**
	 * Set by onScroll; 0 means the first row is showing, the only case in which a pull starts
	 * tracking.
	 */
	private int firstVisibleItem;
	private int touchStartY;
	private boolean touchTracking;
	/**
	 * Set on entering STATUS_PULL_TO_LOAD so that a drop back flips the arrow down; cleared in
	 * updateHeaderState and on release.
	 */
	private boolean readyToRefresh;

	private boolean loadMoreEnabled = false;
	OnLoadMoreListener loadMoreListener;

	/**
	 * Created without a looper argument, so it posts to the looper of the thread that builds the
	 * view.
	 */
	private Handler handler = new Handler();

	private ImageView headerArrow;
	private View headerProgress;
	private TextView headerStatusText;
	private TextView headerTimeText;
	private String lastUpdateTime;

	private View footerView;
	private View footerLoadingView;
	private View footerIdleView;
	private TextView footerText;
	private View headerView;

	private LayoutInflater inflater;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private OnRefreshListener refreshListener;

	public LoadableListView(Context context) {
		super(context);
		initViews();
	}

	public LoadableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoadableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflater = LayoutInflater.from(getContext());

		// footer view
		footerView = inflater.inflate(R.layout.listview_loadmore, null);
		footerIdleView = footerView.findViewById(R.id.listview_loadmore_idle);
		footerLoadingView = footerView
				.findViewById(R.id.listview_loadmore_loading);
		footerText = (TextView) footerView
				.findViewById(R.id.listview_loadmore_idle_text);
		footerView.setOnClickListener(new FooterClickListener(this));
		addFooterView(footerView);

		// header view
		headerView = inflater.inflate(R.layout.listview_refresh, null);

		headerArrow = (ImageView) headerView
				.findViewById(R.id.listview_refresh_header_arrow);
		headerProgress = headerView
				.findViewById(R.id.listview_refresh_progress_item);
		headerStatusText = (TextView) headerView
				.findViewById(R.id.listview_refresh_header_text);
		headerTimeText = (TextView) headerView
				.findViewById(R.id.listview_refresh_header_time_text);

		// 获得头的高度
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Measures the header against a zero, unbounded parent spec: the height is exact if the
		// layout param is positive, otherwise unspecified so the header takes its content height.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int height;
		if (lpHeight > 0) {
			height = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(width, height);
		headerHeight = headerView.getMeasuredHeight();
		width = headerView.getMeasuredWidth();
		// Pushes the header above the list so it starts hidden; for example, a 120 px header gets
		// padding -120.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView);

		setOnScrollListener(this);

		// Turns the arrow 180 degrees about its centre in 500 ms; fill-after holds the end angle
		// until clearAnimation.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(500);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(500);
		flipDownAnimation.setFillAfter(true);
	}

	/**
	 * IDLE is hidden, PULL_TO_RELEASE is a partial pull, PULL_TO_LOAD is past the threshold, and
	 * RELEASEING is shown in full with progress.
	 */
	public final static int STATUS_PULL_TO_LOAD = 0;

	public final static int STATUS_PULL_TO_RELEASE = 1;

	public final static int STATUS_RELEASEING = 2;

	public final static int STATUS_IDLE = 3;

	private int state = STATUS_IDLE;

	/**
	 * Callers set state first. The two pull states leave padding alone, because onTouchEvent sets
	 * it from the drag.
	 */
	private void updateHeaderState() {
		switch (state) {
		case STATUS_PULL_TO_LOAD:
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerStatusText.setVisibility(View.VISIBLE);
			headerTimeText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipUpAnimation);
			headerStatusText.setText(R.string.listview_pull_to_refresh);
			break;

		case STATUS_PULL_TO_RELEASE:
			headerProgress.setVisibility(View.GONE);
			headerStatusText.setVisibility(View.VISIBLE);
			headerTimeText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);

			// True only when dropping back from PULL_TO_LOAD, so the arrow flips down; coming from
			// IDLE hides the arrow instead.
			if (readyToRefresh) {
				readyToRefresh = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(flipDownAnimation);
				headerStatusText.setText(R.string.listview_pull_to_release);
			} else {
				headerArrow.setVisibility(View.GONE);
				headerStatusText.setText(R.string.listview_pull_to_release);
			}
			break;

		case STATUS_RELEASEING:
			headerView.setPadding(0, 0, 0, 0);
			headerView.invalidate();
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerStatusText.setText(R.string.listview_on_refreshing);
			headerTimeText.setVisibility(View.GONE);
			break;

		case STATUS_IDLE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerView.invalidate();
			headerArrow.setVisibility(View.GONE);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.setImageResource(R.drawable.listview_refresh_header_arrow);
			headerStatusText.setText(R.string.listview_pull_to_release);
			headerTimeText.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public final static int FOOTER_IDLE = 0;

	public final static int FOOTER_LOADING = 1;

	public final static int FOOTER_DISABLED = 2;

	public final static int FOOTER_NODATA = 3;

	/**
	 * Values other than the four constants change nothing. DISABLED hides the whole footer row;
	 * NODATA keeps the row with both inner views hidden.
	 */
	public final void setFooterState(int status) {
		switch (status) {
		case FOOTER_IDLE:
			footerView.setVisibility(View.VISIBLE);
			footerIdleView.setVisibility(View.VISIBLE);
			footerLoadingView.setVisibility(View.GONE);
			footerText.setText(getContext().getString(
					R.string.listview_click_to_loadmore));
			break;
		case FOOTER_LOADING:
			footerView.setVisibility(View.VISIBLE);
			footerLoadingView.setVisibility(View.VISIBLE);
			footerText.setText(getContext().getString(
					R.string.listview_on_loadmore));
			break;
		case FOOTER_DISABLED:
			footerView.setVisibility(View.GONE);
			footerIdleView.setVisibility(View.GONE);
			break;
		case FOOTER_NODATA:
			footerView.setVisibility(View.VISIBLE);
			footerIdleView.setVisibility(View.GONE);
			footerLoadingView.setVisibility(View.GONE);
			break;
		}
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener loadmorelistener) {
		loadMoreListener = loadmorelistener;
	}

	public final void setOnRefreshListener(OnRefreshListener refreshlistener) {
		refreshListener = refreshlistener;
	}

	/**
	 * Does nothing and returns false when no load-more listener is set.
	 */
	protected final boolean triggerLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
			return true;
		}
		return false;
	}

	public final void showUpdatedTime() {
		state = LoadableListView.STATUS_IDLE;
		lastUpdateTime = DateFormatUtils.format(System.currentTimeMillis(),
				"yyyy-MM-dd HH:mm:ss");
		headerTimeText.setText(getContext().getString(
				R.string.listview_update_time_format, lastUpdateTime));
		updateHeaderState();
	}

	/**
	 * Shows the header in full with progress and calls the refresh listener, the same steps as a
	 * release past the threshold.
	 */
	public final void onRefreshComplete() {
		state = LoadableListView.STATUS_RELEASEING;
		updateHeaderState();
		notifyRefresh();
	}

	private Runnable loadMoreTask = new LoadMoreRunnable(this);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// An existing track keeps its start point.
			if (firstVisibleItem == 0) {
				if (!touchTracking) {
					touchStartY = (int) event.getY();
					touchTracking = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A single release makes at most one change: PULL_TO_RELEASE falls to IDLE, which the
			// second check skips, and PULL_TO_LOAD becomes RELEASEING and fires the refresh.
			if (state != STATUS_RELEASEING) {
				int prevState = state;
				if (state == STATUS_PULL_TO_RELEASE) {
					state = STATUS_IDLE;
					updateHeaderState();
				}
				if (state == STATUS_PULL_TO_LOAD) {
					state = STATUS_RELEASEING;
					updateHeaderState();
					notifyRefresh();
				}
			}
			touchTracking = false;
			readyToRefresh = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Load more scrolling
			if (loadMoreEnabled) {
				int lastIndex = this.getChildCount();
				int totalCount = 0 + getAdapter().getCount();
				boolean lastItemIsVisible = false;
				int reach = this.getChildAt(lastIndex - 1).getBottom();
				int visibleSize = this.getHeight() - this.getPaddingBottom();

				// For example, 10 children from first position 15 with count 25 pass the first
				// test, since 10 + 15 >= 25.
				if (lastIndex + this.getFirstVisiblePosition() >= totalCount
						&& reach <= visibleSize) {
					lastItemIsVisible = true;
				}

				if (lastItemIsVisible && headerTopPadding < totalCount) {
					setFooterState(LoadableListView.FOOTER_LOADING);
					// Removing first keeps at most one task queued, running 1000 ms after the
					// latest trigger.
					handler.removeCallbacks(loadMoreTask);
					handler.postDelayed(loadMoreTask, 1L * 1000L);
					// A trigger at count 25 stores 25, so nothing fires again until the count
					// grows past 25.
					headerTopPadding = totalCount;
				}
			}
			// Refresh touching
			int touchCurrentY = (int) event.getY();
			// A drag that reaches the top mid-gesture starts tracking from the current Y.
			if (!touchTracking && firstVisibleItem == 0) {
				touchTracking = true;
				touchStartY = touchCurrentY;
			}
			// The checks run in this order so one event can cascade: IDLE can become
			// PULL_TO_RELEASE and get its padding in the same call.
			if (state != STATUS_RELEASEING && touchTracking) {
				if (state == STATUS_PULL_TO_LOAD) {
					// With a 120 px header the threshold is a 240 px drag. Falling back under it
					// returns to PULL_TO_RELEASE, and falling to or above the start returns to
					// IDLE.
					if ((touchCurrentY - touchStartY) / 2 < headerHeight
							&& touchCurrentY - touchStartY > 0) {
						state = STATUS_PULL_TO_RELEASE;
						updateHeaderState();
					} else if (touchCurrentY - touchStartY <= 0) {
						state = STATUS_IDLE;
						updateHeaderState();
					}
				}
				if (state == STATUS_PULL_TO_RELEASE) {
					if ((touchCurrentY - touchStartY) / 2 >= headerHeight) {
						state = STATUS_PULL_TO_LOAD;
						readyToRefresh = true;
						updateHeaderState();
					} else if (touchCurrentY - touchStartY <= 0) {
						state = STATUS_IDLE;
						updateHeaderState();
					}
				}
				// Change state
				if (state == STATUS_IDLE
						&& touchCurrentY - touchStartY > 0) {
					state = STATUS_PULL_TO_RELEASE;
					updateHeaderState();
				}
				// Change view
				if (state == STATUS_PULL_TO_RELEASE) {
					// With height 120 and a 200 px drag, the padding is -120 + 100 = -20, which
					// shows 100 px.
					headerView.setPadding(0, -1 * headerHeight
							+ (touchCurrentY - touchStartY) / 2, 0, 0);
					headerView.invalidate();
				}
				if (state == STATUS_PULL_TO_LOAD) {
					// A 260 px drag gives 130 - 120 = 10, so the header sits lower than its full
					// height.
					headerView.setPadding(0, (touchCurrentY - touchStartY) / 2
							- headerHeight, 0, 0);
					headerView.invalidate();
				}
			}
			break;
		}
		// The base class handles every event as well, so the list keeps scrolling during a pull.
		return super.onTouchEvent(event);
	}
}
