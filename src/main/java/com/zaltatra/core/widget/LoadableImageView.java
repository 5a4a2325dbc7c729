/*
 * Image view that loads its picture by URL through the shared ImageLoader and draws it with
 * smoothing. setImageUrl stores the URL but requests it only once the view has a width.
 * onSizeChanged requests the stored URL again whenever the size changes, and detaching cancels the
 * pending request for this view. A failed draw clears the bitmap and asks the loader again.
 * showBitmap, decodeBitmap and getDefaultImageRes expose display, size-scaled decoding and a
 * placeholder resource to callers.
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

import com.zaltatra.core.image.ImageLoader;
import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.LogUtil;
import com.zaltatra.mspt.R;

public class LoadableImageView extends ImageView {

    protected String imageUrl = null;
    /**
     * Turns on anti-aliasing and bitmap filtering for every draw, so scaled bitmaps render
     * smoothly.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    public LoadableImageView(Context context) {
        super(context);
    }

    public LoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Drawable getDrawableById(int resId) {
        return this.getContext().getResources().getDrawable(resId);
    }

    public void showBitmap(Bitmap bitmap, String url) {
        setImageBitmap(bitmap);
    }

    public int getDefaultImageRes() {
        return R.drawable.default_msg_pic;
    }

    public void setImageUrl(String url) {
        // Setting the same non-null URL again is a no-op; a null URL is always stored and passed
        // on.
        if (url != null && url.equals(imageUrl)) {
            return;
        } else {
            imageUrl = url;
        }
        int width = this.getWidth();
        // Before layout the width is 0, so nothing loads here; onSizeChanged picks up the stored
        // URL once a size is assigned.
        if (width == 0)
            return;// skip if the view has no width
        ImageLoader.getInstance().display(url, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageLoader.getInstance().cancelDisplay(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Throwable is caught so a bad bitmap does not break drawing; the image is cleared and the
        // URL requested again.
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            LogUtil.logError("robin",
                    "On draw exception holding " + (imageUrl == null ? "null" : imageUrl)
                            + e.getMessage());
            setImageBitmap(null);
            if (imageUrl != null) {
                ImageLoader.getInstance().display(imageUrl, this);
            }
        }
    }

    public Bitmap decodeBitmap(String url) throws Exception {
        // The target size is the view's current width and height, so decoding before layout passes
        // zero dimensions.
        return BitmapUtils.loadScaledBitmap(this.getContext(), Uri.parse(url), this.getWidth(),
                this.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (imageUrl != null)
            ImageLoader.getInstance().display(imageUrl, this);
    }

}
