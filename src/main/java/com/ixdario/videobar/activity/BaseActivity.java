/*
 * Base activity that reports every resume and pause to AnalyticsUtil and gives subclasses a
 * destroyed check that also works below API 17, where the platform has no isDestroyed, by setting
 * its own flag in onDestroy.
 */
package com.ixdario.videobar.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdario.videobar.util.AnalyticsUtil;

// 提供一些基本的业务支持
public class BaseActivity extends AppCompatActivity {
    /**
     * Entry-source codes sent as the "from" extra; VipActivity picks its analytics event names by
     * them.
     */
    protected static final int FROM_NORMAL = 1000;
    protected static final int FROM_STRANGER = 1001;

    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.trackOnPause(this);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @TargetApi(17)
    @Override
    public boolean isDestroyed() {
        // Below API 17 the flag set in onDestroy answers; from 17 on the platform's own state is
        // used.
        return Build.VERSION.SDK_INT < 17 ? destroyed : super.isDestroyed();
    }

    public BaseActivity self() {
        return this;
    }
}
