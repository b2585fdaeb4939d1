/*
 * Builds each custom view in a blank Activity and lays it out through show. Each view is then
 * driven with scrolls, visibility changes or synthetic touch events. The main looper is idled so
 * that posted layout and scroll work has run before each assertion.
 */
package com.ixdario.videobar.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the video list screens rest on: paging at the list end, pull-to-refresh over several
 * children, and a pager whose swiping can be switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadMoreAsksOnceAtTheLastRowUntilLoadCompleteAndNeverWhenDisabled() {
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        // A one-element array lets the lambda count the requests.
        int[] asks = {0};
        list.setOnLoadMoreListener(() -> asks[0]++);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(activity);
                // 30 rows of 100 px are taller than the screen, so the last row is reached only by
                // scrolling.
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            public int getItemCount() { return 30; }
        });
        show(list);
        assertEquals(0, asks[0]);

        // Scrolling far past the end reaches the last row, which asks exactly once.
        list.scrollBy(0, 100000);
        assertEquals(1, asks[0]);
        // Moving at the end again while a load is pending must not ask again.
        wiggle(list);
        assertEquals(1, asks[0]);
        // loadComplete re-arms the list, so the next move at the end asks again.
        list.loadComplete();
        wiggle(list);
        assertEquals(2, asks[0]);
        list.loadComplete();
        // With loading more switched off, reaching the end never asks.
        list.setEnableLoadMore(false);
        wiggle(list);
        assertEquals(2, asks[0]);
    }

    @Test
    public void pullIsTakenOnlyWhenNoShownSwipeableChildCanScrollUp() {
        MultiSwipeRefreshLayout layout = new MultiSwipeRefreshLayout(activity);
        FrameLayout children = new FrameLayout(activity);
        ScrollView scroll = new ScrollView(activity);
        // Ids 1 and 2 are what setSwipeableChildren below names as the children to watch.
        scroll.setId(1);
        View tall = new View(activity);
        // 5000 px of content lets the scroll view actually scroll.
        tall.setMinimumHeight(5000);
        scroll.addView(tall);
        // The empty view can never scroll up, so only the scroll view decides the answer.
        View empty = new View(activity);
        empty.setId(2);
        children.addView(scroll);
        children.addView(empty);
        layout.addView(children);
        layout.setSwipeableChildren(1, 2);
        show(layout);

        // While every watched child is at its top, the layout may take the pull.
        assertFalse(layout.canChildScrollUp());
        scroll.scrollTo(0, 100);
        assertTrue(layout.canChildScrollUp());
        // A child that is GONE is skipped even while it is scrolled down.
        scroll.setVisibility(View.GONE);
        assertFalse(layout.canChildScrollUp());
    }

    @Test
    public void pagerSwipesOnlyWhilePagingIsEnabled() {
        SlideCustomViewPager pager = new SlideCustomViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }

            public boolean isViewFromObject(View view, Object object) { return view == object; }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        show(pager);

        // With paging off, a full swipe leaves page 0 showing; once it is on, the same swipe moves
        // to page 1.
        pager.setIsPagingEnabled(false);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setIsPagingEnabled(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Setting the content and idling runs the measure and layout passes the views need before they
     * can scroll or be touched.
     */
    private void show(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls 5 px up and back, ending at the same place, so scroll callbacks fire again at the
     * last row.
     */
    private static void wiggle(RecyclerView list) {
        list.scrollBy(0, -5);
        list.scrollBy(0, 5);
    }

    /**
     * Sends a 280 px leftward drag from x 300 to x 20. It has seven moves 40 px apart at times
     * t+40 to t+280, then an up at t+300. Idling lets the pager settle on its page.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int x = 260; x >= 20; x -= 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
