/*
 * Keeps a row of tab titles in step with a ViewPager and draws an accent underline that slides
 * between tabs while the pager scrolls. setViewPager stores the pager, hooks a PageListener to it
 * and builds one TextView per adapter page. The listener then writes selectedPosition and
 * selectionOffset, and onDraw turns those two fields into the underline's edges. A tap moves the
 * pager first, then calls the external listener.
 */
package io.minovo.mobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.minovo.mobile.activities.MainActivity;

/**
 * The tab strip above the pager: one tab per page, titled by the adapter's page titles, with an
 * underline that follows the pager. A tap selects the page and tells the external listener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Tab views in page order; onDraw and PageListener look tabs up by page index, so its children
     * must stay in adapter order.
     */
    public final LinearLayout tabStrip;

    public final Paint indicatorPaint = new Paint();

    public final int indicatorHeight;

    public final int tabPadding;

    @Nullable
    public ViewPager viewPager;

    @Nullable
    public MainActivity.OnTabClickListener externalOnTabClickListener;

    public int textColor;

    /**
     * Page whose tab the underline starts from; onDraw draws nothing when it is not below the tab
     * count.
     */
    public int selectedPosition;

    /**
     * Share of the way from the selected tab to the next, from 0 up to below 1, as the pager
     * reports while scrolling.
     */
    public float selectionOffset;

    public SlidingTabLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        tabPadding = Math.round(12 * density);

        TypedValue accent = new TypedValue();
        // With resolveRefs true a reference in the theme is followed, so accent.data holds the
        // colour itself.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        indicatorPaint.setColor(accent.data);

        textColor = new TextView(context).getCurrentTextColor();

        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(@Nullable ViewPager pager) {
        viewPager = pager;
        if (pager != null) {
            // Each call adds one more PageListener to the pager; nothing here removes one.
            pager.addOnPageChangeListener(new PageListener());
        }
        notifyDataSetChanged();
    }

    public void setExternalOnTabClickListener(@Nullable MainActivity.OnTabClickListener listener) {
        externalOnTabClickListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(color);
        }
    }

    /**
     * Rebuilds the tabs from the pager's adapter; call it after the pages change.
     */
    public void notifyDataSetChanged() {
        // Cleared before the adapter check, so with no pager or adapter the strip is left empty
        // and onDraw returns early.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
            tab.setAllCaps(true);
            tab.setTextColor(textColor);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(v -> onTabClick(position));
            // Zero width with weight 1 splits the strip evenly: three tabs on a 900 px strip get
            // 300 px each.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }

        selectedPosition = viewPager.getCurrentItem();
        selectionOffset = 0f;
        invalidate();
    }

    public void onTabClick(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        if (externalOnTabClickListener != null) {
            externalOnTabClickListener.onTabClick();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int count = tabStrip.getChildCount();
        if (count == 0 || selectedPosition >= count) {
            return;
        }

        // the underline slides from the selected tab towards the next one while the pager scrolls
        View selected = tabStrip.getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // Moves both edges towards the next tab: with the tab at 0–300, the next at 300–600 and
        // offset 0.25, the underline spans 75–375.
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View next = tabStrip.getChildAt(selectedPosition + 1);
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    public final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair on screen, and positionOffset is how far the
            // next one has come in.
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            selectionOffset = 0f;
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                // Scrolls so the selected tab sits one tabPadding from the left edge; a missing
                // child, such as before the tabs are built, is skipped.
                smoothScrollTo(tab.getLeft() - tabPadding, 0);
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
