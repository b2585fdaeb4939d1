/*
 * Tests the splash screen StartActivity with AppTestCase's per-test reset. The tests cover its
 * layout, the service and broadcast it starts, the login and the 3 s delay before MainActivity,
 * and a refresh of the saved user on an already logged-in device. They also check that error
 * answers with no data keep the saved user and app status, and that a destroyed splash opens
 * nothing. Server calls finish on real threads, so the tests wait with waitFor, while the splash's
 * timer runs on the looper's clock and moves with idleFor.
 */
package com.ixdario.videobar;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import com.ixdario.videobar.activity.MainActivity;
import com.ixdario.videobar.activity.StartActivity;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.receiver.AlarmEventReciever;
import com.ixdario.videobar.service.CheckNewVersionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartJobTest extends AppTestCase {

    @Test
    public void splashLogsInThenOpensMainAfterThreeSeconds() {
        // The server is told to answer app status 3, which the wait below checks was saved.
        server.setAppStatus(3);
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = splash.get();

        // The splash image must span the screen's full width in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
                activity.findViewById(R.id.start_splash).getLayoutParams().width);
        // Start-up must start CheckNewVersionService and send a broadcast aimed at
        // AlarmEventReciever.
        assertEquals(CheckNewVersionService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                AlarmEventReciever.class.getName().equals(i.getComponent().getClassName())));

        waitFor(() -> ConfigPrefs.isAlreadyLogin() && ConfigPrefs.getUserInfo() != null
                && ConfigPrefs.getAppStatus() == 3);
        assertEquals(1, ConfigPrefs.getUserInfo().id);

        // The timer must fire between 2.9 s and 3.1 s: nothing has started at 2.9 s, and after 0.2
        // s more MainActivity has started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInSplashRefreshesUserInfo() {
        login();
        String token = ConfigPrefs.getAccessToken();
        // The user is marked VIP only locally. The wait passes once the splash's refresh has
        // replaced it with the server's non-VIP user, and the access token must survive that
        // refresh.
        ConfigPrefs.setVip(60);
        assertTrue(ConfigPrefs.getUserInfo().vip);

        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> !ConfigPrefs.getUserInfo().vip);
        assertEquals(token, ConfigPrefs.getAccessToken());
    }

    @Test
    public void anErrorAnswerWithNoDataKeepsTheSavedUserAndAppStatus() {
        login();
        ConfigPrefs.saveAppStatus(3);
        // each call gets the server's answer to a favourite with no video: an error code, no data
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            // Every request, whatever URL it asked for, is opened directly on the add-favorite
            // endpoint, whose answer is an error code with no data.
            public HttpURLConnection create(URL url) throws IOException {
                return (HttpURLConnection) new URL(server.baseUrl() + "appv1/user/add-favorite").openConnection(Proxy.NO_PROXY);
            }

            public HttpURLConnection create(URL url, Proxy proxy) throws IOException { return create(url); }
        });
        ServerApi.asyncGetUserInfo();
        ServerApi.asyncGetAppStatus();
        // Waits for two logged results, counting "BG" entries and ServerApi error entries. The
        // next assert requires none under "BG", so both are ServerApi errors, one per call.
        waitFor(() -> ShadowLog.getLogsForTag("BG").size()
                + ShadowLog.getLogsForTag("ServerApi").stream().filter(l -> l.type == Log.ERROR).count() == 2);
        assertTrue(ShadowLog.getLogsForTag("BG").isEmpty());
        // Neither error answer may overwrite the saved app status or user.
        assertEquals(3, ConfigPrefs.getAppStatus());
        assertEquals(1, ConfigPrefs.getUserInfo().id);
    }

    @Test
    public void destroyedSplashNeverOpensMain() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        // The splash is destroyed before its 3 s pass. Running the looper 4 s shows that no
        // activity is started after destroy.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
