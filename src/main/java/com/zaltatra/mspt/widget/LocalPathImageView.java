/*
 * Image view that shows a picture from a local path through LocalPathLoader. setLocalPath skips a
 * repeated non-null path, stores the new one and starts a load only if the view already has a
 * width; otherwise onSizeChanged starts it once layout gives a size.
 */
package com.zaltatra.mspt.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatra.mspt.utils.LocalPathLoader;
import com.zaltatra.mspt.utils.UriBitmapDecoder;

public class LocalPathImageView extends ImageView {
	protected String localPath = null;

	public LocalPathImageView(Context context) {
		super(context);
	}

	public LocalPathImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalPathImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setLocalBitmap(Bitmap bm) {
		setImageBitmap(bm);
	}

	public final void setLocalPath(String path) {
		if (path != null && path.equals(localPath)) {
			return;
		}
		localPath = path;
		if (getWidth() != 0) {
			LocalPathLoader.getInstance().load(path, this);
		}
		return;
	}

	public final Bitmap decodeThumbnail(String path) {
		// The width serves as both target sides, so the decode is scaled to a square of the view's
		// width.
		return UriBitmapDecoder.decodeScaled(getContext(), Uri.parse(path), this.getWidth(), this.getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (localPath != null) {
			LocalPathLoader.getInstance().load(localPath, this);
		}
	}
}
