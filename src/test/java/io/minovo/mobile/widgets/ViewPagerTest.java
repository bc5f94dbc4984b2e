/*
 * Checks that the app's ViewPager ignores a drag while paging is disabled and turns the page for
 * the same drag once paging is enabled. pagerWithTwoPages builds a two-page pager attached to an
 * activity window. swipeLeft sends a synthetic down event, ten moves and an up event. Both swipes
 * start from page 0, because the first swipe must not move the pager.
 */
package io.minovo.mobile.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sheet's pager: contexts that hide the sheet or the header lock it, and a locked pager must
 * not follow a swipe.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerTest {

    @Test
    public void swipeTurnsThePageOnlyWhilePagingIsEnabled() {
        ViewPager pager = pagerWithTwoPages();

        pager.setPagingEnabled(false);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());

        pager.setPagingEnabled(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    private static ViewPager pagerWithTwoPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Empty views are enough, because only the page index is asserted.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view.
                return view == object;
            }
        });
        // attached to a window: the pager creates its pages only then
        activity.setContentView(pager);
        // Idling runs layout, so the pages have widths before any swipe.
        ShadowLooper.idleMainLooper();
        return pager;
    }

    private static void swipeLeft(ViewPager pager) {
        long down = SystemClock.uptimeMillis();
        // Every event shares the down time as the gesture start: the down is at t, the moves at
        // t+10 to t+100 ms, and the up at t+110.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move steps 25 px left, from 275 down to 50, which is a 250 px drag overall.
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 25, 200, 0));
        }
        // The up event lands where the last move ended, so the release adds no extra jump.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 50, 200, 0));
    }
}
