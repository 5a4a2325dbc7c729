/*
 * Draws a row of dots, one for each page of the attached ViewPager, filling the dot of
 * currentPage. setViewPager registers this view as a page listener and watches the adapter, so the
 * dots follow both page selection and a changing page count. Page events reach the listener given
 * to setOnPageChangeListener only after the indicator has handled them.
 */
package com.zaltatra.core.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one for each page of a ViewPager, the current page's dot filled. Page changes
 * of the pager are passed on to the listener set here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final float radius;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius is 3 dp in pixels: density 2 gives 6 px.
		radius = 3 * getResources().getDisplayMetrics().density;
		// 0x88 alpha makes the other pages' dots half-transparent white.
		pagePaint.setColor(0x88FFFFFF);
		fillPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// The pager must already have its adapter, or the next line fails.
		pager.addOnPageChangeListener(this);
		// the pages can come later (a cursor swapped in): the dots follow the adapter's count
		pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// requestLayout is needed because the measured width depends on the page count.
				requestLayout();
				invalidate();
			}
		});
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public void setCurrentItem(int item) {
		// Needs setViewPager first, since viewPager is dereferenced.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// count dots of width 2r with count-1 gaps of r, plus padding; +1 covers the cast rounding
		// down. With r 6 and 4 pages: 48 + 18 = 66, so 67 plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
		// resolveSize keeps this size unless the parent's spec is exact or smaller.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Dot centres sit 3r apart: a diameter of 2r and a gap of r.
		float step = 3 * radius;
		// The row spans count*step - r (66 for r 6, 4 pages), centred in the padded width; adding
		// r moves from its left edge to the first dot's centre.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count * step - radius)) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a selection moves the filled dot; scrolling between pages does not.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
