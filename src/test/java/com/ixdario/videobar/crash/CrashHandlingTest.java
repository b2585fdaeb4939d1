/*
 * Tests the uncaught-exception handling that AppInitializer.config installs. Each test puts a
 * recording default handler in place first, calls config one or more times, and restores both the
 * static handler field and the default handler afterwards. The tests check that crashes on a
 * worker thread and on the main thread are logged under the tags "BG" and "UI". They also check
 * that each crash is passed on exactly once to the handler that was there before, and that a null
 * main-thread throwable is ignored.
 */
package com.ixdario.videobar.crash;

import android.os.Looper;

import com.ixdario.videobar.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CrashHandlingTest extends AppTestCase {

    /**
     * Receives every throwable passed on to the recording handler.
     */
    private final List<Throwable> passedOn = new ArrayList<>();

    /** Installs the handlers over a recording one, as the app does over the system's, and runs the test. */
    private void withHandlers(int configCalls, Runnable test) throws Exception {
        // Saves AppInitializer's handler and the current default handler, so that the finally
        // block can restore both and other tests are unaffected.
        Thread.UncaughtExceptionHandler before = AppInitializer.getHandler();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler is installed before config runs, so config chains onto it the way
        // the app chains onto the system handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            for (int i = 0; i < configCalls; i++) {
                AppInitializer.config(app);
            }
            test.run();
        } finally {
            // setStatic writes the field through reflection, resetting what config stored there.
            setStatic(AppInitializer.class, "handler", before);
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    private static void crashMainThread(Throwable e) {
        Thread main = Looper.getMainLooper().getThread();
        // Calls the main thread's own handler directly instead of throwing on that thread.
        main.getUncaughtExceptionHandler().uncaughtException(main, e);
    }

    @Test
    public void crashesAreLoggedUnderTheirThreadsTagAndPassedOn() throws Exception {
        withHandlers(1, () -> {
            RuntimeException background = new RuntimeException("background");
            Thread worker = new Thread(() -> {
                throw background;
            });
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            RuntimeException ui = new RuntimeException("ui");
            crashMainThread(ui);

            assertSame(background, ShadowLog.getLogsForTag("BG").get(0).throwable);
            assertSame(ui, ShadowLog.getLogsForTag("UI").get(0).throwable);
            // The background crash and the UI crash reach the earlier handler in the order they
            // happened.
            assertEquals(List.of(background, ui), passedOn);
        });
    }

    @Test
    public void secondConfigStillPassesOnOnceAndNullUiThrowableIsIgnored() throws Exception {
        withHandlers(2, () -> {
            RuntimeException e = new RuntimeException();
            // With config run twice, a crash still reaches the recording handler once, so a second
            // call must not wrap the handler again.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            // A null throwable on the main thread is neither logged nor passed on.
            crashMainThread(null);
            assertEquals(List.of(e), passedOn);
            assertTrue(ShadowLog.getLogsForTag("UI").isEmpty());
        });
    }
}
