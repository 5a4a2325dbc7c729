/*
 * Extends the sticky-header list with a pull-down refresh header and a load-more footer. Both
 * views are inflated in the constructor. The header hides behind a negative top padding equal to
 * its measured height, and a drag reveals it by half the finger's travel. onTouchEvent drives a
 * four-state machine in headState, and updateHeadState turns each state into arrow, progress and
 * text changes. Releasing past the threshold enters REFRESHING and calls the OnRefreshListener;
 * onRefreshComplete must then be called to hide the header again. Because the pull header takes
 * list position 0, refreshStickyView shifts positions by one before asking the adapter.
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
import android.widget.TextView;

import com.zaltatra.mspt.R;

/**
 * Custom ListView which handles pull to refresh, load more and sticky view
 * 
 */
public class LoadableStickyListView extends StickyListView implements
        AbsListView.OnScrollListener {

    //pull down to refresh
    private static final int RELEASE_TO_REFRESH = 0;
    /**
     * headState starts at TAP_TO_REFRESH, with the header hidden, until the first touch moves it
     * to another state.
     */
    private static final int PULL_TO_REFRESH = 1;
    /**
     * Header fully shown with a progress bar; touch moves no longer change headState until
     * onRefreshComplete resets it.
     */
    private static final int REFRESHING = 2;
    /**
     * Resting state: the header sits above the list, hidden by negative padding, with the arrow
     * hidden.
     */
    private static final int TAP_TO_REFRESH = 3;
    private LayoutInflater inflater;
    private View headView;
    private ImageView headArrow;
    private TextView headTipsTextView;
    private TextView headLastUpdatedTextView;
    private View headProgressBar;
    /**
     * Natural height of the pull header, measured once in initViews; it serves both as the hiding
     * offset and as the drag threshold.
     */
    private int headHeight;
    private int headState = TAP_TO_REFRESH;
    
    /**
     * Index of the first visible row as last reported to onScroll; 0 means the pull header row is
     * at the top, the only place a pull may start.
     */
    private int firstVisibleItem; 
    /**
     * True from the first down or move at the top of the list until ACTION_UP; header state
     * changes in onTouchEvent happen only while it is set.
     */
    private boolean isPulling;
    /**
     * Finger y where the current pull began; every drag distance is measured from here.
     */
    private int touchStartY;
    
    /**
     * Set on entering RELEASE_TO_REFRESH so that a return to PULL_TO_REFRESH animates the arrow
     * back down instead of hiding it; cleared when used and on ACTION_UP.
     */
    private boolean arrowFlipPending;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    
    private OnRefreshListener refreshListener;
    
    //load more at the bottom
    private int lastLoadMoreCount;
    /**
     * Bound to the thread that constructed the view and used to delay loadMoreTask.
     */
    private Handler handler = new Handler();
    private boolean loadMoreEnabled = false;
    OnLoadMoreListener loadMoreListener;
    private View footView;
    private View loadMoreView;
    private View footProgressBar;
    private TextView footTextView;
    private Runnable loadMoreTask = new LoadableStickyRunnable(this);

	public LoadableStickyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		initViews();
	}
	
	public LoadableStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoadableStickyListView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setStickyView(LayoutInflater.from(getContext()).inflate(
				R.layout.listview_item_header, this, false));

        inflater = LayoutInflater.from(getContext());
        footView = inflater.inflate(R.layout.layout_loadable_list_foot, null);
        loadMoreView = footView.findViewById(R.id.ll_foot_loadmore);
        footProgressBar = footView.findViewById(R.id.foot_progress_bar);
        footTextView = (TextView) footView.findViewById(R.id.tv_text);//nothing, loading


        footView.setOnClickListener(new LoadableStickyClickListener(this));
        addFooterView(footView);

        //pull down refresh
        headView = inflater.inflate(R.layout.layout_loadable_list_head, null);
        headArrow = (ImageView) headView.findViewById(R.id.iv_head_arrow);
        headProgressBar = headView.findViewById(R.id.head_progressBar);
        headTipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        headLastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        
        // The head view was inflated without a parent and so has no layout params. It is measured
        // with fill-width, wrap-height defaults to learn its natural height before any layout
        // pass.
        measureHeadView(headView);    
        headHeight = headView.getMeasuredHeight();
        headView.getMeasuredWidth();        
        // A top padding of minus its own height pushes the whole header out of sight, e.g. a 120px
        // header gets padding -120.
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();
        
        // Added in the constructor, so header and footer are in place before any setAdapter call;
        // the header takes list position 0.
        addHeaderView(headView);
        
        // The list listens to its own scrolling only to keep firstVisibleItem current.
        setOnScrollListener(this);

        // Both arrow animations pivot on the arrow's centre and run 500 ms at constant speed.
        // fillAfter keeps the final angle, so the arrow stays turned until the next
        // clearAnimation.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(500);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(500);
        rotateDownAnimation.setFillAfter(true);
	}
	
	/**
	 * Forwards to the OnLoadMoreListener and reports whether one was set; false means there is no
	 * listener and nothing happened.
	 */
	protected boolean loadMore(){
		if(loadMoreListener != null){
			loadMoreListener.onLoadMore();
			return true;
		}
		return false;
	}
	
    /**
     * The pull header added in initViews occupies list position 0, so each position is shifted
     * down by one before it reaches the adapter. While the pull header is the top row, the adapter
     * is asked about position -1.
     */
    @Override
    public void refreshStickyView(int firstVisiblePosition) {
        if (null != stickyView && null != headerAdapter) {
            switch (headerAdapter.getHeaderState(firstVisiblePosition - 1)) {
                case HEADER_GONE:
                    stickyVisible = false;
                    break;

                case HEADER_VISIBLE:
                    headerAdapter.configureHeader(stickyView, firstVisiblePosition - 1, HEADER_OFFSET_DEFAULT);
                    stickyVisible = true;
                    stickyView.layout(0, 0, stickyWidth, stickyHeight);
                    break;

                case HEADER_PUSHED_UP:
                	headerAdapter.configureHeader(stickyView, firstVisiblePosition - 1, HEADER_OFFSET_DEFAULT);
                    stickyVisible = true;
                    View firstView = getChildAt(0);
                    if (null != firstView) {
                        int bottom = firstView.getBottom();
                        int headerHeight = stickyView.getHeight();
                        int y;
                        if (bottom < headerHeight) {
                            y = (bottom - headerHeight);
                        } else {
                            y = 0;
                        }
                        if (stickyView.getTop() != y) {
                        	stickyView.layout(0, y, stickyWidth, y + stickyHeight);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only the first visible index is kept; onTouchEvent reads it so that a pull can start
        // only at the top.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * A positive fixed layout height is measured EXACTLY, while wrap or match height becomes
     * UNSPECIFIED so the view reports the full height its content needs. Width comes from an
     * unspecified, zero-size parent spec.
     */
    private void measureHeadView(View headView) {
        ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int measureSpecWidth = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);

        int measureSpecHeight = layoutParams.height;

        if (measureSpecHeight > 0) {
            measureSpecHeight = View.MeasureSpec.makeMeasureSpec(measureSpecHeight, MeasureSpec.EXACTLY);
        } else {
            measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        headView.measure(measureSpecWidth, measureSpecHeight);
    }

    /**
     * change loading more text
     * @param state
     */
    public void setFootState(int state){
        // 0 shows the load-more prompt, 1 shows the progress bar with loading text, 2 hides the
        // whole footer, and 3 keeps the footer but hides its load-more row; any other value
        // changes nothing.
        switch (state) {
            case 0:// tap to load more
                footView.setVisibility(View.VISIBLE);
                loadMoreView.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.GONE);
                footTextView.setText(getContext().getString(R.string.load_more));
                break;
            // Leaves loadMoreView's visibility as it was, so the row shows only if an earlier
            // state made it visible.
            case 1:// loading
                footView.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.VISIBLE);
                footTextView.setText(getContext().getString(R.string.loading));
                break;
            case 2:
                footView.setVisibility(View.GONE);
                loadMoreView.setVisibility(View.GONE);
                break;
            case 3:
                footView.setVisibility(View.VISIBLE);
                loadMoreView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Maps the current headState onto the header's widgets; apart from arrowFlipPending it changes
     * no state. REFRESHING and TAP_TO_REFRESH also move the header by resetting its top padding.
     */
    private void updateHeadState() {
        switch (headState) {
            case RELEASE_TO_REFRESH:
                headArrow.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                headTipsTextView.setVisibility(View.VISIBLE);
                headLastUpdatedTextView.setVisibility(View.VISIBLE);

                headArrow.clearAnimation();
                // The arrow turns from pointing down to pointing up, signalling that letting go
                // will refresh.
                headArrow.startAnimation(rotateUpAnimation);

                headTipsTextView.setText(R.string.custom_release_to_refresh);

                break;
            case PULL_TO_REFRESH:
                headProgressBar.setVisibility(View.GONE);
                headTipsTextView.setVisibility(View.VISIBLE);
                headLastUpdatedTextView.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.VISIBLE);

                // Only a return from RELEASE_TO_REFRESH has the flag set, so only then does the
                // arrow animate back; on first entry from the hidden state the arrow is hidden
                // instead.
                if (arrowFlipPending) {
                    // Arrow from up -> down
                    arrowFlipPending = false;
                    headArrow.clearAnimation();
                    headArrow.startAnimation(rotateDownAnimation);
                    headTipsTextView.setText(R.string.custom_pull_refresh);
                } else {
                    headArrow.setVisibility(View.GONE);
                    headTipsTextView.setText(R.string.custom_pull_refresh);
                }
                break;
            case REFRESHING:
                // Zero padding shows the header at full height while the refresh runs.
                headView.setPadding(0, 0, 0, 0);
                headView.invalidate();

                headProgressBar.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.GONE);
                headTipsTextView.setText(R.string.refreshing_and_waiting);
                headLastUpdatedTextView.setVisibility(View.GONE);
                break;
            case TAP_TO_REFRESH:
                // hide the head view again
                headView.setPadding(0, -1 * headHeight, 0, 0);
                headView.invalidate();
                headArrow.setVisibility(View.GONE);
                headProgressBar.setVisibility(View.GONE);
                headArrow.clearAnimation();
                // Restores the down-pointing arrow image for the next pull, since its rotation was
                // cleared above.
                headArrow.setImageResource(R.drawable.list_more_arrow_down);
                headTipsTextView.setText(R.string.custom_pull_refresh);
                headLastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    private void notifyRefresh() {
        if (null != refreshListener) {
            refreshListener.onRefresh();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Hides the header again once the refresh has finished. Call it on the UI thread.
     */
    public void onRefreshComplete() {
        headState = TAP_TO_REFRESH;
        updateHeadState();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull starts only while the pull header row is first visible; a second down
                // during an active pull keeps the original start y.
                if (firstVisibleItem == 0 && !isPulling) {
                    touchStartY = (int) event.getY();
                    isPulling = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Load more fires when the last row is visible and its bottom lies within the
                // padded bottom edge. Example: 22 adapter items including header and footer, first
                // visible 14 and 8 children give 14 + 8 = 22 >= 22.
                if (loadMoreEnabled) {
                    int childCount = getChildCount();
                    int listCount = 0;
                    listCount = getAdapter().getCount()+listCount;
                    // load more after touch
                    int toY = getChildAt(childCount-1).getBottom();
                    int yBottom = getHeight()-getPaddingBottom();
                    int lastVisiblePosition = childCount + getFirstVisiblePosition();
                    if(lastVisiblePosition>= listCount && toY <= yBottom ){
                        // lastLoadMoreCount takes the current count, so the same data cannot
                        // trigger twice and the next trigger waits until the adapter grows. Any
                        // pending task is removed first, and a new one is posted one second later.
                        if (lastLoadMoreCount <listCount) {
                            setFootState(1);
                            handler.removeCallbacks(loadMoreTask);
                            handler.postDelayed(loadMoreTask, 1000);
                            lastLoadMoreCount = listCount;
                        }
                    }
                }

                final int fingerY = (int) event.getY();
                // A pull can also begin mid-gesture, when a move reaches the top of the list after
                // the down happened lower.
                if (!isPulling && firstVisibleItem == 0) {
                    isPulling = true;
                    touchStartY = fingerY;
                }
                // Drag distance is fingerY - touchStartY; the header moves by half of it, and a
                // half-distance of headHeight is the release threshold. The checks run in the
                // order RELEASE, PULL, TAP, so one move can cross two states, e.g. PULL to RELEASE
                // and then apply the release padding.
                if (headState != REFRESHING && isPulling) {
                    if (headState == RELEASE_TO_REFRESH) {
                        // case finger move to up
                        if ((fingerY - touchStartY) / 2 < headHeight && (fingerY - touchStartY) > 0) {
                            headState = PULL_TO_REFRESH;
                            updateHeadState();
                        }
                        // case finger move to up and up to the top
                        else if ((fingerY - touchStartY) <= 0) {
                            headState = TAP_TO_REFRESH;
                            updateHeadState();
                        }
                    }

                    if (headState == PULL_TO_REFRESH) {
                        // release to refresh
                        if ((fingerY - touchStartY) / 2 >= headHeight) {
                            headState = RELEASE_TO_REFRESH;
                            arrowFlipPending = true;
                            updateHeadState();
                        }
                        else if ((fingerY - touchStartY) <= 0) {
                            headState = TAP_TO_REFRESH;
                            updateHeadState();
                        }
                    }

                    // hidden head view and finger moves down
                    if (headState == TAP_TO_REFRESH) {
                        if ((fingerY - touchStartY) > 0) {
                            headState = PULL_TO_REFRESH;
                            updateHeadState();
                        }
                    }

                    // Example: headHeight 120 and a 100px drag give padding -120 + 50 = -70, so
                    // 50px of header shows.
                    if (headState == PULL_TO_REFRESH) {
                        headView.setPadding(
                                0,
                                -1 * headHeight + (fingerY - touchStartY) / 2,
                                0, 0
                        );
                        headView.invalidate();
                    }

                    // Same formula as above, now positive: a 300px drag with headHeight 120 gives
                    // 30px of space above the header.
                    if (headState == RELEASE_TO_REFRESH) {
                        headView.setPadding(
                                0,
                                (fingerY - touchStartY) / 2 - headHeight,
                                0, 0
                        );
                        headView.invalidate();
                    }
                }
                break;
            // Letting go before the threshold snaps the header hidden; letting go past it starts
            // the refresh and notifies the listener. A refresh already running is left alone.
            case MotionEvent.ACTION_UP:
	            if (headState != REFRESHING) {
		            if (headState == PULL_TO_REFRESH) {
			            headState = TAP_TO_REFRESH;
			            updateHeadState();
		            }
		            if (headState == RELEASE_TO_REFRESH) {
			            headState = REFRESHING;
			            updateHeadState();
			            notifyRefresh();
		            }
	            }
	            // Both flags reset on every up so the next gesture starts fresh.
	            isPulling = false;
	            arrowFlipPending = false;
                break;
        }
        // ListView always receives the event too, so normal scrolling and clicks continue during a
        // pull.
        return super.onTouchEvent(event);
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
