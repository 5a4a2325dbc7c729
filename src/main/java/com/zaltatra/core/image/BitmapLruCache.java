/*
 * LRU cache of bitmaps keyed by string whose entries are measured in bytes, so maxSize is a byte
 * budget.
 */
package com.zaltatra.core.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
  
 final ThumbImageLoader loader;
 BitmapLruCache(ThumbImageLoader loader, int maxSize) {
    super(maxSize);
    this.loader = loader;
  }

 @Override
  protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
   onEntryRemoved(evicted, key, oldValue, newValue);
  }

 protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
    super.entryRemoved(evicted, key, oldValue, newValue);
  }

 @Override
  protected int sizeOf(String key, Bitmap value) {
   return this.sizeOfBitmap(key, value);
  }

  /**
   * Bytes per row times height: a 100 by 50 ARGB_8888 bitmap has 400-byte rows and counts as
   * 20000.
   */
  protected int sizeOfBitmap(String key, Bitmap value) { 
    return value.getRowBytes() * value.getHeight();
  }
}
