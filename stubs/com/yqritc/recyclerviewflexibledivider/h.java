// Stand-in for the flexible-divider library's builder (not served): draws a plain divider of the
// given colour and height under every row.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class h {

    private final Context context;
    private int color;
    private int size;

    public h(Context context) {
        this.context = context;
    }

    public h colorResId(int colorId) {
        color = ContextCompat.getColor(context, colorId);
        return this;
    }

    public h size(int px) {
        size = px;
        return this;
    }

    /**
     * Unlike the library, this stub also draws a divider under the last row, and with no size call
     * it draws none rather than a default size.
     */
    public RecyclerView.ItemDecoration build() {
        final Paint paint = new Paint();
        paint.setColor(color);
        final int height = size;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                            parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
                }
            }
        };
    }
}
