/*
 * Splash screen that starts the app. It goes full screen, sizes the splash image and sets up the
 * cache. It then starts the version-check service and schedules background tasks. On a forced
 * update it installs after 1 s and finishes. Otherwise it fires login or user-info requests plus
 * an app-status request, and opens MainActivity after a fixed 3 s.
 */
package com.ixdario.videobar.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdario.videobar.R;
import com.ixdario.videobar.data.CacheStore;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.service.CheckNewVersionService;
import com.ixdario.videobar.util.DeviceUtil;
import com.ixdario.videobar.util.UpdateUtils;

public class StartActivity extends BaseActivity {

    private static final String TAG = StartActivity.class.getSimpleName();

    @Bind(R.id.start_splash) ImageView mSplashImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The fullscreen flags are set after setContentView and before binding.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);

        setupSplashSize();

        // Called only for its initialization; the returned instance is not kept.
        CacheStore.getInstance(getApplicationContext());
        startCheckVersionService();
        DeviceUtil.toScheduleAllTask(getApplicationContext());

        if (UpdateUtils.mustUpdate()) {
            mSplashImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpdateUtils.installUpdate();
                    finish();
                }
            }, 1000L);
        }
        else {
            if (!ConfigPrefs.isAlreadyLogin()) {
                // Without a stored login an anonymous login is started; otherwise the user info is
                // refreshed. The app status is requested in both cases.
                ServerApi.asyncLogin();
            }
            else {
                ServerApi.asyncGetUserInfo();
            }
            ServerApi.asyncGetAppStatus();

            // The 3000 ms delay does not wait for the requests above to finish.
            mSplashImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goMain();
                }
            }, 3000L);
        }
    }

    // Sizes the splash image to the screen width, keeping the drawable's aspect ratio.
    private void setupSplashSize() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.start, opt);

        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSplashImageView.getLayoutParams();
        params.width = dm.widthPixels;
        // inJustDecodeBounds reads only the drawable's size. For example, a screen 1080 px wide
        // and an image 720×1280 give a height of 1080×1280/720 = 1920.
        params.height = (int) (dm.widthPixels * opt.outHeight * 1.0 / opt.outWidth);
        mSplashImageView.setLayoutParams(params);
    }

    public void goMain() {
        // The delayed runnable can fire after the user has left the splash screen; this check
        // keeps it from starting MainActivity then.
        if (!isDestroyed()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startCheckVersionService() {
        startService(new Intent(this, CheckNewVersionService.class));
    }
}
