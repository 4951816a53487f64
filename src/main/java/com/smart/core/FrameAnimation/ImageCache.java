/*
 * Keeps decoded frame drawables in an LruCache keyed by string and sized in bytes, and moves every
 * bitmap that leaves the cache into a pool of soft references. A decoder asks getReusableBitmap
 * for a mutable bitmap large enough to decode into, which takes it out of the pool; soft
 * references let the system reclaim pooled bitmaps under memory pressure.
 */
package com.smart.core.FrameAnimation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 帧图的内存缓存：按资源名缓存 BitmapDrawable（占最大内存的 1/8），
 * 被挤出缓存的 Bitmap 留作解码下一帧时的 inBitmap 复用。
 */
public class ImageCache {

    private final LruCache<String, BitmapDrawable> mMemoryCache;
    /**
     * Adds through Collections.synchronizedSet are locked, but iterating still needs the explicit
     * lock taken in getReusableBitmap.
     */
    private final Set<SoftReference<Bitmap>> mReusableBitmaps =
            Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

    public ImageCache() {
        // The budget is one eighth of the heap limit in bytes, matching the byte counts from
        // sizeOf; a 256 MB maxMemory gives 33,554,432 bytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                // LruCache calls this on eviction and also when put replaces a key or an entry is
                // removed, so re-adding a key also pushes the old bitmap into the pool.
                mReusableBitmaps.add(new SoftReference<>(oldValue.getBitmap()));
            }
        };
    }

    public void addBitmapToCache(String key, BitmapDrawable drawable) {
        mMemoryCache.put(key, drawable);
    }

    public BitmapDrawable getBitmapFromCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * 找一张大小够用、可修改的旧 Bitmap 给解码复用，找到后从复用池里拿掉；没有返回 null
     */
    public Bitmap getReusableBitmap(BitmapFactory.Options options) {
        // Iterating a synchronized set needs a lock on the set itself, or a concurrent add could
        // throw ConcurrentModificationException.
        synchronized (mReusableBitmaps) {
            Iterator<SoftReference<Bitmap>> iterator = mReusableBitmaps.iterator();
            while (iterator.hasNext()) {
                Bitmap item = iterator.next().get();
                // Entries whose bitmap was reclaimed, or that cannot be decoded into, are dropped
                // as they are met.
                if (item == null || !item.isMutable()) {
                    iterator.remove();
                } else if (canUseForInBitmap(item, options)) {
                    iterator.remove();
                    return item;
                }
            }
        }
        return null;
    }

    private static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options options) {
        // An inSampleSize of 0 counts as 1. Example: outWidth 1080, outHeight 1920 and
        // inSampleSize 2 on an ARGB_8888 candidate need 540 × 960 × 4 = 2,073,600 bytes, which
        // must not exceed the candidate's allocation.
        int sample = Math.max(1, options.inSampleSize);
        int width = options.outWidth / sample;
        int height = options.outHeight / sample;
        // The candidate's own config sets the bytes per pixel, not any config requested in
        // options.
        int byteCount = width * height * bytesPerPixel(candidate.getConfig());
        return byteCount <= candidate.getAllocationByteCount();
    }

    private static int bytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            return 2;
        }
        // Every other config, such as ALPHA_8, counts as 1 byte per pixel.
        return 1;
    }
}
