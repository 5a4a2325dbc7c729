/*
 * Avatar view built on LoadableImageView: an empty url shows the default avatar drawable, any
 * other new url goes to ImageLoader, and decoding yields a rounded bitmap.
 */
package com.zaltatra.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.zaltatra.core.image.ImageLoader;
import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;

/**
 * @ImageView 头像加载及展示
 */
public class RoundCornerImageView extends LoadableImageView {

	public RoundCornerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context) {
		super(context);
	}

	/**
	 * 默认头像
	 */
	@Override
	public int getDefaultImageRes() {
		return R.drawable.default_user_avatar;
	}

	/**
	 * 设置头像url并加载图片，url为空时显示默认头像
	 */
	@Override
	public void setImageUrl(String url) {
		// An unchanged non-null url does nothing; null always passes this check and goes to the
		// StringUtils.isEmpty test.
		if (url == null || !url.equals(this.imageUrl)) {
			this.imageUrl = url;
			if (StringUtils.isEmpty(url)) {
				setImageDrawable(getDrawableById(getDefaultImageRes()));
			} else {
				ImageLoader.getInstance().display(url, this);
			}
		}
	}

	@Override
	public Bitmap decodeBitmap(String url) throws Exception {
		// 此处由于没有拿到控件的大小，暂时按照最大尺寸的控件给的值，
		// 以后控件大于该值时可能会失真，理论上应该将此处的解码缩放操作移到ImageView 的 Draw方法以后

		return BitmapUtils.loadRoundedBitmap(getContext(), Uri.parse(url), 256,
				10.0f);
	}

}
