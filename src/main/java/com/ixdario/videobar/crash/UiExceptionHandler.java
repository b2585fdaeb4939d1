/*
 * Uncaught-exception handler for UI thread failures: it logs the throwable under the "UI" tag,
 * then hands it to the handler from AppInitializer or kills the app's own process.
 */
package com.ixdario.videobar.crash;

class UiExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // A null throwable is neither logged nor forwarded, and the process is left running.
        if (e != null) {
                CrashLogWriter.write(thread, e, "UI");
            Thread.UncaughtExceptionHandler handler = AppInitializer.getHandler();
                // Without a previous handler the process is killed directly
                if (handler != null) {
                    handler.uncaughtException(thread, e);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
        }
    }
}
