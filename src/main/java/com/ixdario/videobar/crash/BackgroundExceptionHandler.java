/*
 * Uncaught-exception handler for background threads: it writes the crash through CrashLogWriter
 * under the "BG" tag, then passes it on to the handler that AppInitializer returns, if there is
 * one. reportTracking logs a throwable under the "tracking" tag without forwarding it.
 */
package com.ixdario.videobar.crash;

class BackgroundExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        CrashLogWriter.write(thread, e, "BG");
        // Forward to the previously installed handler, if any
        Thread.UncaughtExceptionHandler handler = AppInitializer.getHandler();
        if(handler !=null){
            handler.uncaughtException(thread, e);
        }
    }

    static void reportTracking(Thread thread, Throwable e){
        CrashLogWriter.write(thread, e, "tracking");
    }
}
