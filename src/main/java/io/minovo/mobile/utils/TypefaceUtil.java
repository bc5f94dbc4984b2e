package io.minovo.mobile.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.LruCache;

public class TypefaceUtil {

    /**
     * Cache of typefaces loaded from assets, keyed by asset path.
     */
    public static LruCache<String, Typeface> typefaceCache = new LruCache<>(5);

    /**
     * Load and cache a {@link Typeface} from assets.
     *
     * @param ctx context used to access the assets
     * @param font asset path of the font
     * @return the loaded typeface
     */
    public static Typeface loadTypeface(final Context ctx, final String font) {
        Typeface typeface = typefaceCache.get(font);

        if (typeface == null) {
            // A missing asset makes createFromAsset throw, and nothing is cached in that case.
            typeface = Typeface.createFromAsset(ctx.getAssets(), font);
            typefaceCache.put(font, typeface);
        }

        return typeface;
    }
}
