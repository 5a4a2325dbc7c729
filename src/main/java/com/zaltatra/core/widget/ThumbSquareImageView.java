/*
 * Square thumbnail view built on ThumbLoadableImageView: height follows width, bitmaps are decoded
 * by width, and a missing url shows the default picture instead of loading.
 */
package com.zaltatra.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.zaltatra.core.image.ThumbImageLoader;
import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;

/**
 * @IMAGEVIEW 利用bitmap 实现缩略图加载 ImageView 子类实现 LoadBitmap 可实现不同形式的图片， 比如方形图片 OR
 *            圆形图片
 */
public class ThumbSquareImageView extends ThumbLoadableImageView {

	@Override
	public int getDefaultImageResId() {
		return R.drawable.default_msg_pic;
	}

	public ThumbSquareImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThumbSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbSquareImageView(Context context) {
		super(context);
	}

	@Override
	public void setUrl(String url) {
		if (url == null || !url.equals(this.url)) {
			// A null url shows the default picture at once; a new non-null url is displayed only
			// once the view has a width.
			if (url == null) {
				setImageDrawable(getDrawableById(getDefaultImageResId()));
				this.url = url;
			} else {
				this.url = url;
				if (getWidth() != 0) {
					ThumbImageLoader.getInstance().display(url, this);
				}
			}
		}
	}

	@Override
	public Bitmap loadBitmap(String url) throws Exception {
		// Decoded from the width alone; after onMeasure the view's height equals it anyway.
		return BitmapUtils.loadBitmapByWidth(getContext(), Uri.parse(url),
				getWidth());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored, so the view is always as tall as it is wide.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {// 设置纹理完成后
																	// ，有可能尺寸仍然是0。
																	// 此时默认加载ScaleType设置默认图片，在尺寸改变时重新加载
		super.onSizeChanged(w, h, oldw, oldh);
		// Each size change either restores the default picture or requests the url again, so a url
		// set before layout still loads.
		if (StringUtils.isEmpty(url)) {
			setImageDrawable(getDrawableById(getDefaultImageResId()));
		} else {
			ThumbImageLoader.getInstance().display(url, this);
		}
	}
}
