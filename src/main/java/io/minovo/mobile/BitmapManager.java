/*
 * Keeps one process-wide in-memory bitmap cache, which App.onCreate creates once. Entries are
 * keyed by string and sized in kilobytes, the limit is one eighth of the VM's maximum heap, and
 * least recently used bitmaps are evicted first.
 */
package io.minovo.mobile;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class BitmapManager {

    public static class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
        }

        @Override
        public int sizeOf(String key, Bitmap value) {
            // Counts each bitmap in KB to match the limit; for example, a 100x100 ARGB_8888 bitmap
            // is 40000 bytes, counted as 39.
            return value.getByteCount() / 1024;
        }
    }

    public static BitmapManager instance;

    public static void create(Context context) {

        if (instance != null) {
            throw new RuntimeException("BitmapManager must be created only once");
        }
        instance = new BitmapManager(context);
    }

    public static BitmapManager getInstance() {
        return instance;
    }

    public final LruCache<String, Bitmap> bitmapCache;
    public final int maxCacheSize;
    public final int cacheSize;

    public BitmapManager(Context context) {
        // For example, a 256 MB heap limit gives 262144 KB, and cacheSize becomes 32768 KB.
        maxCacheSize = (int) Runtime.getRuntime().maxMemory() / 1024;
        cacheSize = maxCacheSize / 8;

        bitmapCache = new BitmapLruCache(cacheSize);
    }

    /**
     * Keeps the first bitmap stored under a key; a later put with the same key is ignored while
     * that entry is still cached.
     */
    public void putBitmap(String key, Bitmap value) {
        synchronized (bitmapCache) {
            if (bitmapCache.get(key) == null) {
                bitmapCache.put(key, value);
            }
        }
    }

    public void clearCache() {
        synchronized (bitmapCache) {
            bitmapCache.evictAll();
        }
    }

    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }
}
