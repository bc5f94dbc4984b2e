/*
 * Builds one-character SpannableStringBuilders whose "*" placeholder is drawn as a centred image
 * by CenteredImageSpan. createDrawableSpan covers the star and appends a non-breaking space after
 * it.
 */
package io.minovo.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import io.minovo.mobile.spans.CenteredImageSpan;

public class FlavorDesignUtil {

    public static SpannableStringBuilder createDrawableSpan(Drawable drawable) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("*");
        ssb.setSpan(new CenteredImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("\u00A0");
        return ssb;
    }

    public static SpannableStringBuilder createBitmapSpan(Context context, Bitmap bitmap, int start, int end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("*");
        // Start and end must lie within the one-character text (0 to 1); setSpan throws for ranges
        // past its length.
        ssb.setSpan(new CenteredImageSpan(context, bitmap), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
