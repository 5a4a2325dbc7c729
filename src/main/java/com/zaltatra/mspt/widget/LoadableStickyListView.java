/*
 * Pull-to-refresh and load-more list that also keeps a sticky group header. The constructor sets
 * the sticky header view, adds a load-more footer, and adds a refresh header hidden by a negative
 * top padding equal to its measured height. onTouchEvent moves a four-value header state from the
 * drag distance at the top of the list, and a release past the threshold calls the sticky refresh
 * listener. enableLoadMore turns on the last-row check, which posts loadMoreTask one second later.
 * configureStickyHeaderView places the sticky header from the adapter's state for position - 1.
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
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.utils.DateFormatUtils;

public class LoadableStickyListView extends StickyListView implements
		AbsListView.OnScrollListener {

	private OnStickyRefreshListener refreshListener;
	private boolean loadMoreEnabled = false;
	/**
	 * Set by onScroll; 0 means the first row is visible, which a pull needs before it starts
	 * tracking.
	 */
	private int firstVisibleItem;
	private int touchStartY;
	private boolean touchTracking;
	/**
	 * Marks that the pull passed the threshold, so dropping back flips the arrow down; cleared in
	 * updateHeaderState and on every release.
	 */
	private boolean readyToRefresh;
	/**
	 * Starts at 0, so the first time the last row shows, load more can fire.
	 */
	private int lastCount;
	private ImageView headerArrow;
	private TextView headerTimeText;
	private String lastUpdateTime;
	private View headerProgress;
	private TextView headerStatusText;

	OnStickyLoadMoreListener loadMoreListener;
	/**
	 * Bound to the looper of the thread that constructs the view.
	 */
	private Handler handler = new Handler();


	/**
	 * Measured natural header height, used as both the hidden offset and the pull threshold
	 * against half the drag distance.
	 */
	private int headerHeight;
	private View footerView;
	private View footerLoadingView;
	private View footerIdleView;

	private LayoutInflater inflater;
	private TextView footerText;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private View headerView;

	public LoadableStickyListView(Context context) {
		super(context);
		initViews();
	}

	public LoadableStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoadableStickyListView(Context context, AttributeSet attrs,
							  int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Inflated with this list as parent so it gets layout params, but not attached to it.
		setStickyHeaderView(LayoutInflater.from(getContext()).inflate(
			R.layout.stickylist_group_header, this, false));

		inflater = LayoutInflater.from(getContext());

		footerView = inflater.inflate(R.layout.listview_loadmore, null);
		footerIdleView = footerView.findViewById(R.id.listview_loadmore_idle);
		footerLoadingView = footerView
			.findViewById(R.id.listview_loadmore_loading);
		footerText = (TextView) footerView
			.findViewById(R.id.listview_loadmore_idle_text);
		footerView.setOnClickListener(new StickyFooterClickListener(this));
		addFooterView(footerView);

		headerView = inflater.inflate(R.layout.listview_refresh, null);

		headerArrow = (ImageView) headerView
			.findViewById(R.id.listview_refresh_header_arrow);
		headerProgress = headerView
			.findViewById(R.id.listview_refresh_progress_item);
		headerStatusText = (TextView) headerView
			.findViewById(R.id.listview_refresh_header_text);
		headerTimeText = (TextView) headerView
			.findViewById(R.id.listview_refresh_header_time_text);

		// 计算头部的高度
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Measures against a zero, unbounded parent spec: the height is exact if the param is
		// positive, otherwise unspecified so the content decides.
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
		// A 120 px header gets top padding -120, which places it entirely above the visible list.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView);

		setOnScrollListener(this);

		// Arrow flips: 180 degrees about the centre over 500 ms, and fill-after keeps the end
		// angle until cleared.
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

	private int state = STATUS_IDLE;

	/**
	 * IDLE is hidden, PULL_TO_RELEASE is a partial pull, PULL_TO_LOAD is past the threshold, and
	 * RELEASEING is shown in full with progress.
	 */
	public final static int STATUS_PULL_TO_LOAD = 0;

	public final static int STATUS_PULL_TO_RELEASE = 1;

	public final static int STATUS_RELEASEING = 2;

	public final static int STATUS_IDLE = 3;

	/**
	 * Renders the state already stored in state; the pull states leave padding to onTouchEvent.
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

				// Taken only when coming back from PULL_TO_LOAD; from IDLE the arrow is hidden.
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
				// Zero padding reveals the full header while the refresh runs.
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
				headerArrow
					.setImageResource(R.drawable.listview_refresh_header_arrow);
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

	/**
	 * Hides the header again and writes the current time, in the given pattern, into the header's
	 * time text.
	 */
	public final void showUpdatedTime() {
		state = LoadableStickyListView.STATUS_IDLE;
		lastUpdateTime = DateFormatUtils.format(System.currentTimeMillis(),
			"yyyy-MM-dd HH:mm:ss");
		headerTimeText.setText(getContext().getString(
			R.string.listview_update_time_format, lastUpdateTime));
		updateHeaderState();
	}

	@Override
	public final void configureStickyHeaderView(int position) {
		if (stickyHeaderView == null) {
			return;
		}
		// Looks up position - 1, one less than the list position it receives; the one header row
		// this class adds sits at list position 0.
		switch (stickyAdapter.getStickyHeaderState(position - 1)) {
			// State 0 hides the sticky header; any value other than 0, 1 or 2 leaves it as it is.
			case 0:
				stickyHeaderVisible = false;
				break;
			// State 1 pins the sticky header at the top with its stored size.
			case 1:
				stickyAdapter.configureStickyHeader(stickyHeaderView, position - 1);
				stickyHeaderVisible = true;
				stickyHeaderView.layout(0, 0, stickyHeaderWidth, stickyHeaderHeight);
				break;
			case 2:
				stickyAdapter.configureStickyHeader(stickyHeaderView, position - 1);
				stickyHeaderVisible = true;
				// push the sticky header up while the first visible row leaves the top
				View firstChild = getChildAt(0);
				if (firstChild != null) {
					int childBottom = firstChild.getBottom();
					int stickyHeight = stickyHeaderView.getHeight();
					// With a 60 px header and a first row whose bottom is at 40, offsetY is -20
					// and the header spans -20 to 40; a bottom at or past 60 gives 0.
					int offsetY = childBottom < stickyHeight ? childBottom - stickyHeight : 0;
					// Lays out again only when the top actually moved.
					if (stickyHeaderView.getTop() != offsetY) {
						stickyHeaderView.layout(0, offsetY, stickyHeaderWidth,
							stickyHeaderHeight + offsetY);
					}
				}
				break;
		}
	}

	public final void setOnStickyLoadMoreListener(
		OnStickyLoadMoreListener loadmorelistener) {
		loadMoreListener = loadmorelistener;
	}

	public final void setOnStickyRefreshListener(
		OnStickyRefreshListener refreshlistener) {
		refreshListener = refreshlistener;
	}

	/**
	 * Shows the header in full with progress and calls the refresh listener, the same steps a
	 * release past the threshold takes.
	 */
	public final void onRefreshComplete() {
		state = LoadableStickyListView.STATUS_RELEASEING;
		updateHeaderState();
		notifyRefresh();
	}

	public final static int FOOTER_IDLE = 0;

	public final static int FOOTER_LOADING = 1;

	public final static int FOOTER_DISABLED = 2;

	public final static int FOOTER_NODATA = 3;

	/**
	 * FOOTER_DISABLED hides the footer row; FOOTER_NODATA keeps the row but hides both inner
	 * views. Any other value changes nothing.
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

	/**
	 * Returns false and calls nothing when no load-more listener is set.
	 */
	protected final boolean triggerLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
			return true;
		}
		return false;
	}

	/**
	 * Kept as one instance so removeCallbacks can drop a pending post.
	 */
	private Runnable loadMoreTask = new StickyLoadMoreRunnable(this);

	/**
	 * Nothing in this class turns it back off.
	 */
	public final void enableLoadMore() {
		loadMoreEnabled = true;
	}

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
				// Tracking starts only at the top; an ongoing track keeps its first Y.
				if (firstVisibleItem == 0) {
					if (!touchTracking) {
						touchStartY = (int) event.getY();
						touchTracking = true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release in progress is ignored. Otherwise PULL_TO_RELEASE falls to IDLE, and
				// PULL_TO_LOAD becomes RELEASEING and triggers the refresh; the IDLE result is not
				// caught by the second check.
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
				if (loadMoreEnabled) {
					int lastIndex = this.getChildCount();
					int totalCount = 0 + getAdapter().getCount();
					boolean lastItemIsVisible = false;
					int reach = this.getChildAt(lastIndex - 1).getBottom();
					int visibleSize = this.getHeight() - this.getPaddingBottom();

					// For example, 8 children from first position 12 meet a count of 20, provided
					// the last child's bottom is within the unpadded height.
					if (lastIndex + this.getFirstVisiblePosition() >= totalCount
						&& reach <= visibleSize) {
						lastItemIsVisible = true;
					}

					// lastCount makes load more fire once per item count and again only after the
					// list grows or is reloaded smaller; one 1000 ms call stays queued.
					if (totalCount < lastCount) {
						lastCount = 0;
					}
					if (lastItemIsVisible && lastCount < totalCount) {
						setFooterState(LoadableStickyListView.FOOTER_LOADING);
						handler.removeCallbacks(loadMoreTask);
						handler.postDelayed(loadMoreTask, 1L * 1000L);
						lastCount = totalCount;
					}
				}
				int touchCurrentY = (int) event.getY();
				// A drag that scrolls to the top mid-gesture starts tracking here, from the
				// current Y.
				if (!touchTracking && firstVisibleItem == 0) {
					touchTracking = true;
					touchStartY = touchCurrentY;
				}
				// The checks are ordered so one event can go from IDLE to PULL_TO_RELEASE and be
				// padded in the same call.
				if (state != STATUS_RELEASEING && touchTracking) {
					if (state == STATUS_PULL_TO_LOAD) {
						// A 120 px header needs a 240 px drag. Under it the state returns to
						// PULL_TO_RELEASE, and at or above the start it returns to IDLE.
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
					if (state == STATUS_IDLE
						&& touchCurrentY - touchStartY > 0) {
						state = STATUS_PULL_TO_RELEASE;
						updateHeaderState();
					}
					if (state == STATUS_PULL_TO_RELEASE) {
						// The header follows half the drag: height 120 with a 200 px drag gives
						// -120 + 100 = -20.
						headerView.setPadding(0, -1 * headerHeight
							+ (touchCurrentY - touchStartY) / 2, 0, 0);
						headerView.invalidate();
					}
					if (state == STATUS_PULL_TO_LOAD) {
						// Past the threshold the padding is positive: a 260 px drag gives 130 -
						// 120 = 10.
						headerView.setPadding(0,
							(touchCurrentY - touchStartY) / 2 - headerHeight,
							0, 0);
						headerView.invalidate();
					}
				}
				break;
		}
		// The base class still scrolls the list on every event.
		return super.onTouchEvent(event);
	}
}
