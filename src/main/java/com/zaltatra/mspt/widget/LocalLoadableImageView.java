package com.zaltatra.mspt.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatra.mspt.utils.LocalImageLoader;
import com.zaltatra.mspt.utils.UriBitmapDecoder;

public class LocalLoadableImageView extends ImageView {
	protected String localPath = null;

	public LocalLoadableImageView(Context context) {
		super(context);
	}

	public LocalLoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalLoadableImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setLocalBitmap(Bitmap bm) {
		setImageBitmap(bm);
	}

	/**
	 * A repeat non-null path returns early. Otherwise the path is stored and loaded at once if the view
	 * is already laid out; before that, loading waits for onSizeChanged because decodeThumbnail scales
	 * to the view size, which is 0 before layout.
	 */
	public final void setLocalPath(String path) {
		if (path != null && path.equals(localPath)) {
			return;
		}

		localPath = path;
		if (path != null && getWidth() > 0 && getHeight() > 0) {
			LocalImageLoader.getInstance().load(path, this);
		}
	}

	public final Bitmap decodeThumbnail(String path) {
		return UriBitmapDecoder.decodeScaled(getContext(), Uri.parse(path),
				this.getWidth(), this.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A null path loads nothing.
		if (localPath != null) {
			LocalImageLoader.getInstance().load(localPath, this);
		}
	}
}
