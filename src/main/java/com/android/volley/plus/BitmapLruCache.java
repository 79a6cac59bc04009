/*
 * Memory cache for Volley's ImageLoader: an LruCache keyed by URL that weighs each bitmap by its
 * byte count, so maxSize is a byte budget rather than an entry count.
 */
package com.android.volley.plus;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 按字节数计算大小的图片内存缓存
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // For example, a 100x100 ARGB_8888 bitmap weighs 40000 bytes toward maxSize.
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
