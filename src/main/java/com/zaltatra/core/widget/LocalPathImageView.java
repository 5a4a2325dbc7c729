/*
 * ImageView that shows an image for a url string through PathImageLoader, deferring the display
 * until the view has a width and repeating it whenever its size changes.
 */
package com.zaltatra.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.PathImageLoader;
import com.zaltatra.mspt.R;

/**
 * @IMAGEVIEW 可根据url来加载本地资源上的图片
 * 
 */
public class LocalPathImageView extends ImageView {

	public int getDefaultImageResId() {
		return R.drawable.default_msg_pic;
	}

	protected String url = null;

	public void onImageLoaded(Bitmap bitmap, String url) {
		setImageBitmap(bitmap);
	}

	/**
	 * Both target dimensions are the width, so the crop is square whatever the view's height.
	 */
	public Bitmap loadBitmap(String url) throws Exception {
		return BitmapUtils.createCenterCropBitmap(getContext(), Uri.parse(url),
				getWidth(), getWidth());
	}

	public LocalPathImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LocalPathImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalPathImageView(Context context) {
		super(context);
	}

	public void setUrl(String url) {
		if (url == null || !url.equals(this.url)) {
			this.url = url;
			// Only the width is checked here, and a null url is handed to PathImageLoader as well
			// once the view has a width.
			if (getWidth() != 0) {
				PathImageLoader.getInstance().display(url, this);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (url != null) {
			PathImageLoader.getInstance().display(url, this);
		}
	}
}
