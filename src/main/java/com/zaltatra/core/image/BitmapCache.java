/*
 * An LruCache of bitmaps keyed by URL, whose size limit is counted in bytes of pixel data rather
 * than in entries.
 */
package com.zaltatra.core.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap>
{
    final ImageLoader loader;

    BitmapCache(ImageLoader downloader, int cacheSize)
    {
        super(cacheSize);
        this.loader = downloader;
    }

    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
    {
        onEntryEvicted(evicted, key, oldValue, newValue);
    }

    protected int sizeOf(String key, Bitmap value)
    {
        return sizeOfBitmap(key, value);
    }

    /**
     * Hands removals to the base LruCache behaviour.
     */
    protected void onEntryEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
    {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }


    /**
     * Returns the bytes held by the pixels: a 100x100 ARGB_8888 bitmap has 400 row bytes, giving
     * 40000.
     */
    protected int sizeOfBitmap(String url, Bitmap bitmap)
    {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
