/*
 * ImageView that shows an image for a url string through ImageLoader once it has a size. setUrl
 * stores the url and displays it at once only if the view is already laid out; otherwise
 * onSizeChanged starts the display.
 */
package com.zaltatra.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.ImageLoader;
import com.zaltatra.mspt.R;

/**
 * @IMAGEVIEW 可根据url来加载本地资源上的图片
 * 
 */
public class LocalLoadableImageView extends ImageView {

	public int getDefaultImageResId() {
		return R.drawable.default_msg_pic;
	}

	protected String url = null;

	public void onImageLoaded(Bitmap bitmap, String url) {
		setImageBitmap(bitmap);
	}

	/**
	 * Decodes the url center-cropped to the view's current width and height, so it needs a
	 * laid-out view.
	 */
	public Bitmap loadBitmap(String url) throws Exception {
		return BitmapUtils.createCenterCropBitmap(getContext(), Uri.parse(url),
				getWidth(), getHeight());
	}

	public LocalLoadableImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LocalLoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalLoadableImageView(Context context) {
		super(context);
	}

	/**
	 * Stores the url. Display is triggered from onSizeChanged, or from here when the view already has a size.
	 */
	public void setUrl(String url) {
		// A repeated non-null url is ignored; null always passes and clears the stored url without
		// starting a display.
		if (url == null || !url.equals(this.url)) {
			this.url = url;
			if (url != null && getWidth() > 0 && getHeight() > 0) {
				ImageLoader.getInstance().display(url, this);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (url != null) {
			ImageLoader.getInstance().display(url, this);
		}
	}
}
