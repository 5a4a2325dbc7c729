/*
 * Avatar view that falls back to a default avatar drawable and decodes loaded images as circles
 * sized to its own width. Decoding needs that width, so setImageUrl only stores the URL until the
 * view has a size. onSizeChanged then loads the stored URL or shows the default.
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

public class UserAvatarImageView extends LoadableImageView {

    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAvatarImageView(Context context) {
        super(context);
    }

    @Override
    public int getDefaultImageRes() {
        return R.drawable.default_user_avatar;
    }

    @Override
    public void setImageUrl(String url) {
        // Setting the same non-null URL again returns early, so the image is not loaded a second
        // time.
        if (url != null && url.equals(imageUrl)) {
            return;
        }
        if (url == null) {
            this.setImageDrawable(getDrawableById(getDefaultImageRes()));
            this.imageUrl = url;
        }
        else {
            imageUrl = url;
            // only load once the view has been measured
            if (getWidth() != 0) {
                ImageLoader.getInstance().display(imageUrl, this);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An empty URL, as StringUtils.isEmpty judges it, shows the default avatar. Otherwise the
        // URL stored by setImageUrl is loaded now that the size is known.
        if (StringUtils.isEmpty(imageUrl)) {
            this.setImageDrawable(getDrawableById(getDefaultImageRes()));
        }
        else {
            ImageLoader.getInstance().display(imageUrl, this);
        }
    }

    @Override
    public Bitmap decodeBitmap(String fullPathFilename) throws Exception {
        // The size given to loadCircleBitmap is the view's current width.
        return BitmapUtils.loadCircleBitmap(getContext(), Uri.parse(fullPathFilename), getWidth());
    }
}
