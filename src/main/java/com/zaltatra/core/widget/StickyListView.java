/*
 * ListView that draws a pinned section header over its rows. The header view is inflated at
 * construction, measured in onMeasure and placed at the top in onLayout. refreshStickyView then
 * asks the adapter, which must implement StickyHeaderAdapter, how the header looks at the first
 * visible position. dispatchDraw paints it after the rows so it overlays them, and stickyVisible
 * decides whether it is drawn at all.
 */
package com.zaltatra.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatra.mspt.R;

/**
 * Custom ListView which supports sticky view
 * 
 */
public class StickyListView extends ListView {

    /**
     * Adapter side of the sticky header: getHeaderState returns HEADER_GONE, HEADER_VISIBLE or
     * HEADER_PUSHED_UP for a position, and configureHeader fills the header view for that
     * position.
     */
    public interface StickyHeaderAdapter {

        public int getHeaderState(int position);

        public void configureHeader(View header, int position, int whichState);
    }

    public static final int HEADER_GONE = 0;
    public static final int HEADER_VISIBLE = 1;
    public static final int HEADER_PUSHED_UP = 2;
    public static final int HEADER_OFFSET_DEFAULT = 0;
    
    View stickyView;
    int stickyWidth;
    int stickyHeight;
    /**
     * Whether dispatchDraw paints the sticky view; starts true and is updated by
     * refreshStickyView.
     */
    boolean stickyVisible = true;

    StickyHeaderAdapter headerAdapter;

    public StickyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStickyView();
    }

    public StickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStickyView();
    }

    public StickyListView(Context context) {
        super(context);
        initStickyView();
    }

    /**
     * Only requests layout; the new view is measured and positioned on the next layout pass.
     */
    public void setStickyView(View stickyView) {
        this.stickyView = stickyView;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for an adapter that does not implement
        // StickyHeaderAdapter. A null adapter leaves headerAdapter null, which makes
        // refreshStickyView do nothing.
        headerAdapter = (StickyHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != stickyView) {
        	// The sticky view is never added as a child, so it is measured here with the list's
        	// own specs to have a size before onLayout.
        	measureChild(stickyView, widthMeasureSpec, heightMeasureSpec);
            stickyWidth = stickyView.getMeasuredWidth();
            stickyHeight = stickyView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (null != stickyView) {
        	stickyView.layout(0, 0, stickyWidth, stickyHeight);
            refreshStickyView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (null != stickyView && stickyVisible) {
            long drawingTime = getDrawingTime();
            // Drawn after the rows so it covers them.
            drawChild(canvas, stickyView, drawingTime);
        }
    }

    public void refreshStickyView(int firstVisiblePosition) {
        if (null != stickyView && null != headerAdapter) {
            // A state matching none of the cases leaves the sticky view unchanged.
            switch (headerAdapter.getHeaderState(firstVisiblePosition)) {
                case HEADER_GONE:
                    stickyVisible = false;
                    break;

                case HEADER_VISIBLE:
                    headerAdapter.configureHeader(stickyView, firstVisiblePosition, HEADER_OFFSET_DEFAULT);
                    stickyVisible = true;
                    stickyView.layout(0, 0, stickyWidth, stickyHeight);
                    break;

                case HEADER_PUSHED_UP:
                    headerAdapter.configureHeader(stickyView, firstVisiblePosition, HEADER_OFFSET_DEFAULT);
                    stickyVisible = true;
                    View firstView = getChildAt(0);
                    if (null != firstView) {
                        int bottom = firstView.getBottom();
                        int headerHeight = stickyView.getHeight();
                        int y;
                        // When the first row's bottom is above the header height, the header
                        // slides up by the difference: bottom 30 and height 50 give y = -20.
                        if (bottom < headerHeight) {
                            y = (bottom - headerHeight);
                        } else {
                            y = 0;
                        }
                        // Lays out again only when the position actually changes.
                        if (stickyView.getTop() != y) {
                        	stickyView.layout(0, y, stickyWidth, y + stickyHeight);
                        }
                    }
                    break;
            }
        }
    }

    private void initStickyView(){
    	View header = LayoutInflater.from(getContext()).inflate(R.layout.listview_item_header, this, false);
    	setStickyView(header);
    }
    
}
