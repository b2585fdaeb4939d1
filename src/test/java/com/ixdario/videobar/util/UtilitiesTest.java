/*
 * Checks small device helpers: DeviceUtil's relative-time text at each unit boundary, and its
 * network checks as the shadowed connectivity and telephony state change. It also checks which app
 * id WechatApi registers with, and that WakeLockHelper's lock can be taken again after a release.
 */
package com.ixdario.videobar.util;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.data.WakeLockHelper;
import com.ixdario.videobar.data.WechatApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilitiesTest extends AppTestCase {

    /**
     * Milliseconds in one minute and in one day of 1440 minutes.
     */
    private static final long MINUTE = 60_000L, DAY = 1440 * MINUTE;

    /**
     * Fixing "now" makes each string depend only on the offset passed in.
     */
    private static String ago(long millis) {
        long now = 1_700_000_000_000L;
        return DeviceUtil.getOffsetString(now - millis, now);
    }

    @Test
    public void offsetStringsCountUpFromJustNowToYears() {
        // At 59 seconds the text is still "just now". 200 minutes is 3 h 20 min and shows as 3
        // hours, so the count is rounded down.
        assertEquals("刚刚", ago(59_000));
        assertEquals("5分钟前", ago(5 * MINUTE));
        assertEquals("3小时前", ago(200 * MINUTE));
        // 29 days still counts in days; 30 days switches to months.
        assertEquals("29天前", ago(29 * DAY));
        assertEquals("1月前", ago(30 * DAY));
        // 365 days shows as 12 months, so months are counted in 30-day steps: 365 / 30 = 12.
        assertEquals("12月前", ago(365 * DAY));
        // 800 days shows as 2 years: 800 / 365 = 2.19, rounded down.
        assertEquals("2年前", ago(800 * DAY));
    }

    @Test
    public void networkChecksFollowTheConnectivityState() {
        // The shadow's default network is connected but not Wi-Fi.
        assertTrue(DeviceUtil.isNetworkAvailable());
        assertTrue(DeviceUtil.isConnectivity());
        assertFalse(DeviceUtil.isWifiAvailable());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(DeviceUtil.isWifiAvailable());

        // Once offline, isConnectivity turns true again after the telephony type is set to UMTS,
        // so it also reads the mobile network type, not only the active network.
        goOffline();
        assertFalse(DeviceUtil.isNetworkAvailable());
        assertFalse(DeviceUtil.isConnectivity());
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        assertTrue(DeviceUtil.isConnectivity());
    }

    @Test
    public void shareRegistersWithTheSavedWechatIdElseTheManifests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no saved id, registration uses the manifest's id. Each registration logs the id it
        // used under the tag WechatApi, which the assertions below read in order.
        assertNotNull(WechatApi.regToWechatForShare(activity));
        ConfigPrefs.saveWXAppID("wx-saved");
        assertNotNull(WechatApi.regToWechatForShare(activity));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WechatApi");
        assertEquals("YOUR_WX_APP_ID", logs.get(0).msg);
        assertEquals("wx-saved", logs.get(1).msg);
    }

    @Test
    public void wakeLockIsHeldFromAcquireToReleaseAndCanBeAcquiredAgain() {
        // Two acquires followed by one release leave the lock not held, so a repeated acquire
        // needs no second release.
        WakeLockHelper.getInstance().acquireWakeLock();
        WakeLockHelper.getInstance().acquireWakeLock();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        WakeLockHelper.getInstance().releaseWakeLock();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        WakeLockHelper.getInstance().acquireWakeLock();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
