/*
 * A ViewPager that ignores touch while paging is off, so swipes neither turn pages nor are taken
 * from the pages' children; code can still change the page.
 */
package com.ixdario.videobar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off.
 */
public class SlideCustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public SlideCustomViewPager(Context context) {
        super(context);
    }

    public SlideCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, this returns false without calling super, so the pager neither consumes nor
        // drags on the event.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
