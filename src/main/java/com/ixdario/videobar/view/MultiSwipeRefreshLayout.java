package com.ixdario.videobar.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout whose pull is judged on the given children: it refreshes only when none of
 * them that is shown can still scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private int[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        swipeableChildren = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        if (swipeableChildren == null) {
            return super.canChildScrollUp();
        }
        for (int id : swipeableChildren) {
            View child = findViewById(id);
            if (child != null && child.isShown() && ViewCompat.canScrollVertically(child, -1)) {
                return true;
            }
        }
        return false;
    }
}
