/*
 * Process-wide singleton holding one partial wake lock tagged "VideoBar", created from the
 * application context; acquireWakeLock and releaseWakeLock toggle it. Because the lock is not
 * reference counted, several acquires are undone by one release. Releasing when the lock is not
 * held only logs an error.
 */
package com.ixdario.videobar.data;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.ixdario.videobar.AppContext;

/**
 * 电源锁
 *
 */
public class WakeLockHelper {

    private static final String TAG = WakeLockHelper.class.getSimpleName();

    private PowerManager.WakeLock wakeLock = null;

    private static WakeLockHelper instance;

    private WakeLockHelper(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        //PARTIAL_WAKE_LOCK 保持CPU运行
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "VideoBar"
        );
        // One release ends the lock however often it was acquired.
        wakeLock.setReferenceCounted(false);
    }

    public static WakeLockHelper getInstance() {
        synchronized (WakeLockHelper.class) {
            if (instance == null) {
                // Relies on AppContext.onCreate having set the instance before the first call.
                instance = new WakeLockHelper(AppContext.getInstance());
            }
            return instance;
        }
    }

    //申请设备电源锁
    public void acquireWakeLock() {
        if (wakeLock != null) {
            // Acquired with no timeout, so it stays held until releaseWakeLock runs.
            wakeLock.acquire();
            Log.i(TAG, "Acquire wakelock");
        }
    }

    //释放设备电源锁
    public void releaseWakeLock() {
        // Both a null lock and one that is not held go to the error log below.
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.v(TAG, "Releasing wakelock");
            try {
                wakeLock.release();
            } catch (Throwable th) {
                // ignored
            }
        } else {
            Log.e(TAG, "Wakelock reference is null");
        }
    }
}
