package com.zaltatra.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, with auto fit on, takes the full height of its rows instead of scrolling, so it
 * can sit inside a ScrollView.
 */
public class AutoFiltGridView extends GridView {

	private boolean autoFit;

	public AutoFiltGridView(Context context) {
		super(context);
	}

	public AutoFiltGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (autoFit) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
