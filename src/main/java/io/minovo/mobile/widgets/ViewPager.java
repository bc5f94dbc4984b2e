package io.minovo.mobile.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The pager of the sheet. With paging disabled it ignores swipes; pages can still be changed from
 * code (setCurrentItem) and by the tab strip.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public boolean pagingEnabled = true;

    public ViewPager(@NonNull final Context context) {
        super(context);
    }

    public ViewPager(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
