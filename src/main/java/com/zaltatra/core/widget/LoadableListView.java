/*
 * A list with a pull-to-refresh header above the first row and a load-more footer below the last.
 * The header is measured at setup and hidden by a negative top padding equal to its height.
 * onTouchEvent tracks a drag that starts at the top, grows that padding by half the finger
 * distance and moves refreshState between idle, pull, release and refreshing, and
 * updateHeaderState redraws the header for each state. Releasing past the threshold calls the
 * refresh listener, and refreshComplete returns the header to idle with a new timestamp. onScroll
 * posts a delayed load-more task whenever the last row is visible and load-more is enabled.
 */
package com.zaltatra.core.widget;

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

import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;

public class LoadableListView extends ListView implements AbsListView.OnScrollListener {

	private View footView;
	private View footProgressBar;
	private View footLoadMoreLayout;
	private TextView footText;

	private ImageView headArrow;
	private TextView headTipsText;
	private TextView headLastUpdatedText;
	private View headProgressBar;
	private View headView;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private LayoutInflater inflater;
	/**
	 * Set back to 0 each time a refresh is requested.
	 */
	protected int pageIndex;
	private int firstVisibleItem;
	// 0 release to refresh, 1 pull to refresh, 2 refreshing, 3 idle
	private int refreshState = 3;
	/**
	 * True while a drag that began at, or reached, the top of the list is being tracked; cleared
	 * on ACTION_UP.
	 */
	private boolean touching;
	/**
	 * Y where the tracked drag began; every header offset is computed from the distance to it.
	 */
	private int touchStartY;
	private int headHeight;
	/**
	 * Set when the pull first passes the release threshold; it tells updateHeaderState to flip the
	 * arrow back down if the user then pulls back below it.
	 */
	private boolean refreshPending;
	private String lastUpdateTime;
	private OnRefreshListener refreshListener;
	OnLoadMoreListener loadMoreListener;
	private Handler handler = new Handler();

	private boolean loadMoreEnabled = false;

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

		footView = inflater.inflate(R.layout.layout_loadable_list_foot, null);
		footLoadMoreLayout = footView.findViewById(R.id.ll_foot_loadmore);
		footProgressBar = footView.findViewById(R.id.foot_progress_bar);
		footText = (TextView) footView.findViewById(R.id.tv_text);

		footView.setOnClickListener(new LoadableListClickListener(this));
		addFooterView(footView);

		headView = inflater.inflate(R.layout.layout_loadable_list_head, null);
		headArrow = (ImageView) headView.findViewById(R.id.iv_head_arrow);
		headProgressBar = headView.findViewById(R.id.head_progressBar);
		headTipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headLastUpdatedText = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);

		// The header is measured before it is attached, so its height is known for the hidden
		// offset and the release threshold.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		int headWidth = headView.getMeasuredWidth();
		// A top padding of minus its own height pushes the whole header above the first row, so it
		// stays invisible until pulled.
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView);

		setOnScrollListener(this);

		// Rotates the arrow half a turn about its center in 500 ms; fillAfter keeps the final
		// angle after the animation ends.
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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Example: first item 10 with 5 visible of 15 gives 15 >= 15, so the end of the list is on
		// screen.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (loadMoreEnabled && loadMore) {
			setFooterState(1);
			// Each qualifying scroll callback removes and re-posts the task, so it runs one second
			// after the last callback rather than once per callback.
			handler.removeCallbacks(loadMoreTask);
			handler.postDelayed(loadMoreTask, 1000);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private Runnable loadMoreTask = new LoadableListRunnable(this);

	protected boolean triggerLoadMore(){
		if (loadMoreListener != null) {
        	loadMoreListener.onLoadMore();
        	return true;
        }
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press made while the first row is at the top starts tracking.
			if (firstVisibleItem == 0 && !touching) {
				touchStartY = (int) event.getY();
				touching = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			// A drag that scrolls the list to the top mid-gesture starts tracking from the current
			// point.
			if (!touching && (firstVisibleItem == 0)) {
				touching = true;
				touchStartY = y;
			}
			// While refreshing, moves are ignored; the checks below run in order, so one event can
			// pass through more than one state.
			if (refreshState != 2 && touching) {
				if (refreshState == 0) {
					// The distance is halved for the threshold, so with headHeight 60 the finger
					// must move 120 pixels down to reach the release state.
					if ((y - touchStartY) / 2 < headHeight
							&& y - touchStartY > 0) {
						refreshState = 1;
						updateHeaderState();
					} else if (y - touchStartY <= 0) {
						refreshState = 3;
						updateHeaderState();
					}
				}
				if (refreshState == 1) {
					if ((y - touchStartY) / 2 >= headHeight) {
						refreshState = 0;
						refreshPending = true;
						updateHeaderState();
					} else if (y - touchStartY <= 0) {
						refreshState = 3;
						updateHeaderState();
					}
				}
				if (refreshState == 3 && y - touchStartY > 0) {
					refreshState = 1;
					updateHeaderState();
				}
				if (refreshState == 1) {
					// Example with headHeight 60: a move of 80 pixels gives padding -60 + 40 =
					// -20, so 40 pixels of header show; at 130 pixels, state 0 gives 65 - 60 = 5.
					headView.setPadding(0, -1 * headHeight + (y - touchStartY)
							/ 2, 0, 0);
					headView.invalidate();
				}
				if (refreshState == 0) {
					headView.setPadding(0, (y - touchStartY) / 2 - headHeight,
							0, 0);
					headView.invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (refreshState != 2) {
				if (refreshState == 3) {

				}
				// Letting go before the threshold snaps back to idle; past it, the state becomes
				// refreshing and the listener is notified.
				if (refreshState == 1) {
					refreshState = 3;
					updateHeaderState();
				}
				if (refreshState == 0) {
					refreshState = 2;
					updateHeaderState();
					notifyRefresh();
				}
			}
			// Tracking ends on every release, so the next gesture must start at the top again.
			touching = false;
			refreshPending = false;
			break;
		default:
			break;
		}
		// The parent handler always runs too, so the list still scrolls normally while the header
		// is pulled.
		return super.onTouchEvent(event);
	}

	// state: 0 load more, 1 loading, 2 footer hidden, 3 footer without load-more row
	public void setFooterState(int state) {
		switch (state) {
		case 0:
			footView.setVisibility(View.VISIBLE);
			footLoadMoreLayout.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.GONE);
			footText.setText(getContext().getString(R.string.load_more));

			break;
		// Loading shows the spinner but leaves the load-more row's visibility as the previous
		// state set it.
		case 1:
			footView.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.VISIBLE);
			footText.setText(getContext().getString(R.string.loading));
			break;
		case 2:
			footView.setVisibility(View.GONE);
			footLoadMoreLayout.setVisibility(View.GONE);
			break;
		case 3:
			footView.setVisibility(View.VISIBLE);
			footLoadMoreLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Applies refreshState to the header: arrow, spinner and texts, and for refreshing and idle
	 * also the padding that shows or hides it.
	 */
	private void updateHeaderState() {
		switch (refreshState) {
		case 0:
			headArrow.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);

			headArrow.clearAnimation();
			headArrow.startAnimation(flipUpAnimation);

			headTipsText.setText(R.string.custom_release_to_refresh);
			break;
		case 1:
			headProgressBar.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);

			headArrow.clearAnimation();
			headArrow.setVisibility(View.VISIBLE);
			// refreshPending means the user came back from the release state, so the arrow flips
			// down; a fresh pull just hides the arrow.
			if (refreshPending) {
				refreshPending = false;
				headArrow.clearAnimation();
				headArrow.startAnimation(flipDownAnimation);
				headTipsText.setText(R.string.custom_pull_refresh);
			} else {
				headArrow.setVisibility(View.GONE);
				headTipsText.setText(R.string.custom_pull_refresh);
			}
			break;
		case 2:
			// Zero padding shows the whole header for the length of the refresh.
			headView.setPadding(0, 0, 0, 0);
			headView.invalidate();

			headProgressBar.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.GONE);

			headTipsText.setText(R.string.refreshing_and_waiting);
			headLastUpdatedText.setVisibility(View.GONE);

			break;
		case 3:
			headView.setPadding(0, -1 * headHeight, 0, 0);
			headView.invalidate();

			headArrow.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.GONE);

			headArrow.clearAnimation();
			// Restores the arrow image resource before the next pull.
			headArrow.setImageResource(R.drawable.list_more_arrow_down);
			headTipsText.setText(R.string.custom_pull_refresh);
			headLastUpdatedText.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}

	/**
	 * Ends a refresh: stamps the current time into the header text and returns to idle, which
	 * hides the header again.
	 */
	public void refreshComplete() {
		refreshState = 3;
		lastUpdateTime = TimeFormatUtil.formatDate(System.currentTimeMillis(),
				"yyyy-MM-dd HH:mm:ss");
		headLastUpdatedText.setText(getContext().getString(
				R.string.custom_recently, lastUpdateTime));
		updateHeaderState();
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
		// Reset after the listener call, so a listener reading pageIndex still sees the old value.
		pageIndex = 0;
	}

	/**
	 * Measures an unattached view; with no layout params it assumes match-parent width and
	 * wrap-content height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		// A fixed positive height is measured exactly; a match-parent or wrap-content height is
		// left unspecified, so the content's own height comes back.
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight,
					MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	public static interface OnRefreshListener {
		public void onRefresh();
	}

	public static interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

}
