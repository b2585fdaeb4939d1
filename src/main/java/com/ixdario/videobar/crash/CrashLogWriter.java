package com.ixdario.videobar.crash;

import android.util.Log;

/**
 * Writes an uncaught throwable to the log under the given tag.
 */
class CrashLogWriter {

    static void write(Thread thread, Throwable e, String tag) {
        Log.e(tag, "Uncaught exception in thread " + thread.getName(), e);
    }
}
