/*
 * Text view that, when inflated with XML attributes, loads the font named there through
 * TypefaceUtil. The one-argument constructor skips this and keeps the default typeface.
 */
package io.minovo.mobile.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import io.minovo.mobile.R;
import io.minovo.mobile.utils.TypefaceUtil;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public void initTypeface(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

        final int count = a.getIndexCount();
        String fontName = null;

        // Only the attribute at index 0 of the CustomTextView styleable is read as the font name.
        // If it is not set, fontName stays null and is still passed to the loader.
        for (int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);
            if (attr == 0) {
                fontName = a.getString(attr);
            }
        }

        a.recycle();

        // Loading is skipped in the layout editor preview, and any failure leaves the current
        // typeface in place.
        if (!this.isInEditMode()) {
            try {
                setTypeface(TypefaceUtil.loadTypeface(this.getContext(), fontName));
            } catch (Exception ex) {
                // keep the default typeface if the font cannot be loaded
            }
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs);
    }
}
