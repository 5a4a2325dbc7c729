/*
 * Turns GestureDetector callbacks into list behavior. Presses and flings go straight to the list,
 * and scrolls shift its nextX offset. Taps and long presses are matched to a child view and
 * reported to the list's item listeners, with child index i mapping to adapter position
 * leftViewIndex + 1 + i.
 */
package com.zaltatra.core.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalListGestureListener (HorizontalListView aView) {
		listView = aView;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return listView.onDown(e);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent  e1, MotionEvent  e2, float  distanceX, float  distanceY) {
		// Holds the list's monitor, which the data observer also takes, while moving nextX. A
		// positive distanceX, from the finger moving left, advances the offset.
		synchronized(listView){
			listView.nextX += (int)distanceX;
		}
		listView.requestLayout();

		return true;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent  e) {
		View child;
		for (int index = 0; index < listView.getChildCount(); index++) {
			child = listView.getChildAt(index);
			// Only the first child whose screen rectangle holds the tap is reported, and the tap
			// is consumed even when nothing is hit. With leftViewIndex 4, child index 2 reports
			// position 7.
			if (hitTest(e, child)) {
				if (listView.onItemClickListener != null) {
					listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + index,	listView.adapter.getItemId(listView.leftViewIndex + 1 + index));
				}
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + index, listView.adapter.getItemId(listView.leftViewIndex + 1 + index));
				}

				break;
			}
		}
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		View child;
		final int count = listView.getChildCount();
		for (int index = 0; index < count; index++) {
			child = listView.getChildAt(index);
			if (hitTest(e, child)) {
				if (listView.onItemLongClickListener != null) {
					listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + index,	listView.adapter.getItemId(index + (listView.leftViewIndex + 1)));
				}
				break;
			}
		}
	}
	private boolean hitTest(MotionEvent event, View child) {
		Rect rect = new Rect();
		int[] m = new int[2];

		// The child rectangle and getRawX/getRawY are both in screen coordinates, so they can be
		// compared wherever the list sits on screen.
		child.getLocationOnScreen(m);
		int left = m[0];
		int right = left + child.getWidth();
		int top = m[1];
		int bottom = top + child.getHeight();

		rect.set(left, top, right, bottom);
		return rect.contains((int) event.getRawX(), (int) event.getRawY());
	}
}
