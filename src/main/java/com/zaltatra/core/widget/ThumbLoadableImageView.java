/*
 * ImageView that loads a thumbnail for a url through ThumbImageLoader, scaled to its own size. A
 * display is requested when the url changes while the width is non-zero, again on every size
 * change, and cancelled when the view leaves its window. onDraw smooths bitmap drawing; if drawing
 * throws, it clears the image and asks the loader to display the url again.
 */
package com.zaltatra.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatra.core.image.ThumbImageLoader;
import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.LogUtil;
import com.zaltatra.mspt.R;

/**
 * @IMAGEVIEW 利用bitmap 实现缩略图加载 ImageView 子类实现 LoadBitmap 可实现不同形式的图片， 比如方形图片 OR
 *            圆形图片
 */
public class ThumbLoadableImageView extends ImageView {

	public int getDefaultImageResId() {
		return R.drawable.default_msg_pic;
	}

	protected String url = null;

	public void onImageLoaded(Bitmap bitmap, String url) {
		setImageBitmap(bitmap);
	}

	public Bitmap loadBitmap(String url) throws Exception {
		// Scales to the current width and height, both 0 before layout.
		return BitmapUtils.loadScaledBitmap(getContext(), Uri.parse(url),
				getWidth(), getHeight());
	}

	public ThumbLoadableImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThumbLoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbLoadableImageView(Context context) {
		super(context);
	}

	public void setUrl(String url) {
		if (url == null || !url.equals(this.url)) {
			this.url = url;
			// A null url also reaches the loader here once the view has a width.
			if (getWidth() != 0) {
				ThumbImageLoader.getInstance().display(url, this);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (url != null) {
			ThumbImageLoader.getInstance().display(url, this);
		}
	}

	/**
	 * 脱离窗口时取消显示
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ThumbImageLoader.getInstance().cancelDisplay(this);
	}

	/**
	 * Converts a drawable id to a drawable
	 */
	@SuppressWarnings("deprecation")
	public Drawable getDrawableById(int resid) {
		return getContext().getResources().getDrawable(resid);
	}

	/**
	 * Adds anti-aliasing and bitmap filtering to every draw and clears no flags.
	 */
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		try {
			super.onDraw(canvas);
		} catch (Throwable t) {
			LogUtil.logError("teng", "On draw exception holding "
					+ (url == null ? "null" : url) + t.getMessage());
			setImageBitmap(null);// if view is recycled, set null bitmap
			if (url != null) {
				ThumbImageLoader.getInstance().display(url, this);
			}
		}
	}
}
