/*
 * Remote-image view with a round-cornered loading placeholder. setImageUrl skips a repeated
 * non-null URL and stores the new one; an empty URL shows the placeholder at once, and any other
 * URL is handed to RemoteImageLoader. decodeBitmap decodes the whole URI without a target size.
 */
package com.zaltatra.mspt.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.image.loader.RemoteImageLoader;
import com.zaltatra.mspt.utils.StringChecker;
import com.zaltatra.mspt.utils.UriBitmapDecoder;

public class RoundCornerImageView extends LoadableImageView {
	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final int getPlaceholderResId() {
		return R.drawable.loading_image_round;
	}

	@Override
	public final void setImageUrl(final String url) {
		if (url != null && url.equals(super.imageUrl)) {
			return;
		}
		super.imageUrl = url;
		// Emptiness is decided by StringChecker; the placeholder is the same drawable that
		// getPlaceholderResId returns.
		if (StringChecker.isEmpty(url)) {
			Drawable placeholder = getContext().getResources().getDrawable(R.drawable.loading_image_round);
			this.setImageDrawable(placeholder);
		} else {
			RemoteImageLoader.getInstance().load(url, this);
		}
	}

	@Override
	public final Bitmap decodeBitmap(String path) {
		return UriBitmapDecoder.decode(getContext(), Uri.parse(path));
	}
}
