/*
 * LoadableImageView whose height always equals its measured width and whose decoded bitmap is a
 * rounded square sized from that width.
 */
package com.zaltatra.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.zaltatra.core.utils.BitmapUtils;

/**
 * @IMAGEVIEW 子类实现 DecodeBitmap 可实现不同形式的图片， 比如方形图片 OR 圆形图片
 */
public class SquareLoableImageView extends LoadableImageView {

	public SquareLoableImageView(Context context) {
		super(context);
	}

	public SquareLoableImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLoableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored: a 200px-wide layout measures 200x200.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

	@Override
	public Bitmap decodeBitmap(String url) throws Exception {
		// Uses the current width, which is 0 until the view is laid out.
		return BitmapUtils.loadRoundedSquareBitmap(getContext(),
				Uri.parse(url), getWidth(), 10.0f);
	}
}
