package com.ixdario.videobar.crash;

import android.content.Context;
import android.os.Looper;

/**
 * Installs the crash handlers: UiExceptionHandler on the main thread, BackgroundExceptionHandler
 * for every other thread. Both pass the throwable on to the handler that stood before.
 */
public class AppInitializer {

    private static Thread.UncaughtExceptionHandler handler;

    public static void config(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second call keeps the first one's handler, so ours never forwards to itself.
        if (!(current instanceof BackgroundExceptionHandler)) {
            handler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(new BackgroundExceptionHandler());
        Looper.getMainLooper().getThread().setUncaughtExceptionHandler(new UiExceptionHandler());
    }

    static Thread.UncaughtExceptionHandler getHandler() {
        return handler;
    }
}
