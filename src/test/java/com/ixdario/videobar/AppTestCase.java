package com.ixdario.videobar;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixdario.videobar.data.CacheStore;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.data.NotificationHelper;
import com.ixdario.videobar.data.WakeLockHelper;
import com.ixdario.videobar.fragment.VideoListFragment;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.wxapi.WXPayEntryActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a freshly reset API stand-in, with the app's singletons cleared: Robolectric
 * keeps the app's statics from one test to the next, while the Application and its files are new.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;
    protected AppContext app;

    @Before
    public void setUpApp() throws Exception {
        server = ApiServer.start();
        server.reset();
        app = AppContext.getInstance();
        setStatic(CacheStore.class, "instance", null);
        setStatic(NotificationHelper.class, "instance", null);
        setStatic(WakeLockHelper.class, "instance", null);
        setStatic(ConfigPrefs.class, "vip", false);
        setStatic(ConfigPrefs.class, "needRefresh", false);
        VideoListFragment.latestFragment = null;
        WXPayEntryActivity.isPayFinish(); // a pay answer is read once; drop one left by an earlier test
        // ButterKnife re-enables clicks by a post that is lost when a test ends before it runs
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds; server calls finish on real threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs this device in as the splash does.
     */
    protected void login() {
        ServerApi.asyncLogin();
        waitFor(() -> ConfigPrefs.isAlreadyLogin() && ConfigPrefs.getUserInfo() != null);
    }

    /**
     * Every server call fails as on a lost connection, until ApiServer.start() routes them again.
     * The returned list collects the URLs asked for.
     */
    protected static List<URL> serverOffline() {
        List<URL> asked = new CopyOnWriteArrayList<>();
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            public HttpURLConnection create(URL url) throws IOException {
                asked.add(url);
                throw new IOException("offline");
            }

            public HttpURLConnection create(URL url, Proxy proxy) throws IOException { return create(url); }
        });
        return asked;
    }

    protected void goOffline() {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        connectivity.clearAllNetworks();
        // clearAllNetworks leaves the NetworkInfo lists the app reads: empty them too.
        connectivity.setActiveNetworkInfo(null);
        connectivity.setDefaultNetworkActive(false);
    }
}
