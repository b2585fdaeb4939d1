/*
 * Launches the app the way the system would. It starts ApiServer and builds the launcher activity
 * named by the manifest's launch intent. It waits for login, advances the main looper 3 s so the
 * splash starts its next activity, and builds that activity. Once the visible VideoListFragment's
 * list has rows, it prints the title, the drawer state, the tab labels and every video in that
 * list. runUntil keeps idling the main looper while server answers arrive on real threads.
 */
package com.ixdario.videobar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdario.videobar.adapter.VideoListAdapter;
import com.ixdario.videobar.bean.VideoInfo;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.fragment.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): plays the host's part. It starts the API stand-in, launches the
 * app's launcher activity from the manifest, lets the splash log in and open the home screen after
 * its 3 s, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so the splash's start-up
        // work begins here.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The server answers within real time; the splash's own 3 s pass on the looper's clock.
        runUntil(() -> ConfigPrefs.isAlreadyLogin() && ConfigPrefs.getUserInfo() != null);
        // idleFor advances the looper's clock by 3 s and runs every task due by then, with no real
        // 3 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Robolectric only records the started activity, so the test builds it from the same
        // intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A one-element array lets the lambda hand the fragment out, since a lambda may capture
        // only effectively final locals.
        VideoListFragment[] firstTab = new VideoListFragment[1];
        runUntil(() -> {
            for (Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                    .findFragmentById(R.id.video_fragment).getChildFragmentManager().getFragments()) {
                // Only the tab the pager shows, with its view created, is checked. Its list
                // decides the result, and false while it is empty keeps runUntil idling.
                if (f instanceof VideoListFragment && f.getUserVisibleHint() && f.getView() != null) {
                    firstTab[0] = (VideoListFragment) f;
                    RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                    return list.getAdapter().getItemCount() > 0;
                }
            }
            return false;
        });

        System.out.println("== " + text(main, R.id.title_title) + " ==");
        // Prints the expiry text when nav_expire is shown, otherwise the VIP menu text when that
        // is shown, otherwise just "not VIP".
        System.out.println("Drawer: " + text(main, R.id.nav_nick) + " | "
                + (main.findViewById(R.id.nav_expire).getVisibility() == View.VISIBLE
                ? text(main, R.id.nav_expire)
                : main.findViewById(R.id.menu_vip_layout).getVisibility() == View.VISIBLE ? "not VIP: " + text(main, R.id.menu_vip_layout) : "not VIP"));
        System.out.println("Tabs: " + text(main, R.id.video_cn) + " | " + text(main, R.id.video_jk) + " | " + text(main, R.id.video_ea));
        RecyclerView list = firstTab[0].getView().findViewById(R.id.recycler_view);
        for (VideoInfo video : ((VideoListAdapter) list.getAdapter()).getData()) {
            // VIP videos also show their free seconds.
            System.out.println("  " + video.title + (video.isVip ? "  [VIP, free " + video.freeTime + " s]" : ""));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike AppTestCase.waitFor, this never fails. After 10 s of real time it stops waiting, and
     * the steps after it run on whatever state has been reached.
     */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs UI work posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
