/*
 * Small view helpers: a RecyclerView item decoration built with a transparent color and the
 * divider_size dimension, the message shown after a refresh, and starting the tips animations
 * loaded from R.anim.
 */
package com.ixdario.videobar.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdario.videobar.AppContext;
import com.ixdario.videobar.R;
import com.yqritc.recyclerviewflexibledivider.h;

public class ViewUtil {
    public static RecyclerView.ItemDecoration getDefaultItemDecoration(Context context) {
        return new h(context).colorResId(android.R.color.transparent).size(context.getResources().getDimensionPixelSize(R.dimen.divider_size)).build();
    }

    public static String getRefreshTips(Context context, int refreshTimes) {
        // A positive count formats refresh_tips with the count as its argument; zero or a negative
        // count falls back to refresh_no_data.
        return refreshTimes>0?context.getString(R.string.refresh_tips, refreshTimes):context.getString(R.string.refresh_no_data);
    }

    public static void showTipsOutAnim(View tipsView) {
        Animation anim = AnimationUtils.loadAnimation(AppContext.getInstance(), R.anim.anim_tips_out);
        // setFillAfter keeps the view in the animation's end state once it finishes instead of
        // snapping back.
        anim.setFillAfter(true);
        tipsView.startAnimation(anim);
    }


    public static void showTipsInAnim(View tipsView) {
        Animation anim = AnimationUtils.loadAnimation(AppContext.getInstance(), R.anim.anim_tips_in);
        anim.setFillAfter(true);
        tipsView.startAnimation(anim);
    }
}
