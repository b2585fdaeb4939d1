package com.ixdario.videobar.service;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;
import com.ixdario.videobar.activity.MainActivity;
import com.ixdario.videobar.activity.StartActivity;
import com.ixdario.videobar.bean.NewVersionInfo;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.util.UpdateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateJobTest extends AppTestCase {

    /**
     * The path is recomputed on each call because UpdateUtils picks the folder from the storage
     * state, which changes once external storage is mounted.
     */
    private static File apk() {
        return new File(UpdateUtils.getNewVersionApkFilePath());
    }

    /** Runs the service the splash starts, as the system would. */
    private void checkVersion() {
        // Creating the service and calling onHandleIntent directly runs the version request and
        // download on this thread, so they are done when the call returns.
        Robolectric.buildIntentService(CheckNewVersionService.class).create().get()
                .onHandleIntent(new Intent(app, CheckNewVersionService.class));
    }

    /**
     * Takes the next activity start from the shadow's queue, so each call checks a different
     * start. If nothing was started, getNextStartedActivity gives null and the first assertion
     * fails with a NullPointerException.
     */
    private void assertInstallerFor(File file) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(file), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // A start from the application context rather than an activity must carry
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Runs every main-looper task that falls due within the given span. Splitting a wait, as 1990
     * then 10 ms, pins a deadline to the exact millisecond.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The prompt is found by its fragment tag "update"; null means it is not showing.
     */
    private static DialogFragment updateDialog(MainActivity main) {
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void versionCheckSavesNewerVersionAndDownloadsItsApk() {
        // With no newer version on offer, nothing may be saved and no APK written.
        checkVersion();
        assertFalse(app.getSharedPreferences("config", 0).contains("version_code"));
        assertFalse(apk().exists());

        server.setLatestVersion(2, "Faster", false);
        checkVersion();
        NewVersionInfo info = ConfigPrefs.getVersionInfo();
        assertEquals(2, info.versionCode);
        assertEquals("Faster", info.remark);
        assertFalse(info.needDownload);
        // The server builds version 2's APK as 4096 + 2 * 256 = 4608 bytes, so more than 4000
        // shows the whole body was written.
        assertTrue(apk().length() > 4000);
    }

    @Test
    public void apkIsKeptWhereTheInstallerCanReadItByTheOldFileRules() throws Exception {
        // Without mounted external storage the APK goes to the cache folder; once storage is
        // mounted it moves to file_downloader on external storage.
        assertEquals(app.getCacheDir(), apk().getParentFile());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "file_downloader"), apk().getParentFile());
        // file:// Uris and no run-time permission requests need a target below 23
        assertEquals(22, app.getApplicationInfo().targetSdkVersion);
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void wrongMd5DiscardsApkSoInstallDownloadsItAgain() {
        server.setLatestVersion(2, "", false);
        checkVersion();
        assertTrue(apk().exists());
        NewVersionInfo info = ConfigPrefs.getVersionInfo();
        // A hash that cannot match the served bytes, saved with needDownload set, forces the check
        // after download to fail.
        info.needDownload = true;
        info.md5 = "0123456789abcdef0123456789abcdef";
        ConfigPrefs.saveVersionInfo(info);

        // The downloaded file is checked against info.md5, deleted on mismatch, and needDownload
        // stays true.
        CheckNewVersionService.downloadApk(info);
        assertFalse(apk().exists());
        assertTrue(ConfigPrefs.getVersionInfo().needDownload);

        // Because needDownload is still set, installUpdate starts DownloadService instead of the
        // installer. The fresh copy lands under getApkRootPath, named after the URL's last
        // segment, videobar-2.apk.
        UpdateUtils.installUpdate();
        runDownloadService();
        assertInstallerFor(new File(UpdateUtils.getApkRootPath(), Uri.parse(info.downloadUrl).getLastPathSegment()));
    }

    @Test
    public void mainPromptsOnceADayAndConfirmInstalls() {
        login();
        server.setLatestVersion(2, "Faster", false);
        checkVersion();

        // setup() runs create, start and resume, so the prompt is already showing when it returns.
        DialogFragment dialog = updateDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
        TextView message = dialog.getDialog().findViewById(R.id.fragment_confirm_dialog_describe_text_view);
        assertEquals("Faster", message.getText().toString());
        dialog.getDialog().findViewById(R.id.fragment_confirm_dialog_confirm_text_view).performClick();
        assertInstallerFor(apk());

        // A second main screen built right away gets no prompt, since it was already shown.
        assertNull(updateDialog(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void drawerCheckSpinsTwoSecondsThenShowsDialogOnlyWhenNewer() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View check = main.findViewById(R.id.nav_check_layout);
        View spinner = main.findViewById(R.id.nav_checking);
        // The spinner animates for two seconds even when nothing newer exists, and then no dialog
        // follows.
        check.performClick();
        assertNotNull(spinner.getAnimation());
        idle(2000);
        assertNull(spinner.getAnimation());
        assertNull(updateDialog(main));

        server.setLatestVersion(2, "Faster", false);
        checkVersion();
        check.performClick();
        // After a newer version is saved, the dialog appears exactly at the 2000 ms mark and not
        // 10 ms before.
        idle(1990);
        assertNull(updateDialog(main));
        idle(10);
        assertNotNull(updateDialog(main));
    }

    @Test
    public void forcedUpdateInstallsAndNeverOpensMain() {
        login();
        server.setLatestVersion(2, "", true);
        checkVersion();

        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash acts after 1000 ms: at 990 ms nothing has been launched, and at 1000 ms the
        // installer starts instead of the main screen.
        idle(990);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(10);
        assertInstallerFor(apk());
        assertTrue(splash.isFinishing());
        // Three more seconds pass without any further start, so the splash never goes on to open
        // the main screen.
        idle(3000);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only create() runs. With a forced update saved, the main screen finishes itself and
        // opens the installer instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertInstallerFor(apk());
    }

    @Test
    public void downloadServiceShowsProgressThenPromptsReusesTheFileAndReportsAFailure() {
        server.setLatestVersion(2, "", false);
        // Reads the download URL straight from the server, so the expected file name matches the
        // one DownloadService derives.
        String url = ServerApi.checkVersion().optString("path");
        File file = new File(UpdateUtils.getApkRootPath(), Uri.parse(url).getLastPathSegment());
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        DownloadService.downloadApk(app, url);
        runDownloadService();
        assertInstallerFor(file);
        // The progress notification is posted to the main looper under id url.hashCode(). Running
        // one task shows it before the next idle removes it. Its maximum equals the file length,
        // 4608 bytes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Notification progress = shadowOf(manager).getNotification(url.hashCode());
        assertEquals(file.getName(), progress.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(file.length(), progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());

        // With the file already present, the installer opens at once and nothing is posted to the
        // main looper.
        DownloadService.downloadApk(app, url);
        runDownloadService();
        assertInstallerFor(file);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        // The server answers 404 for this path. The service must clear its downloading flag, toast
        // the error text and open no installer.
        DownloadService.downloadApk(app, server.baseUrl() + "download/none.apk"); // not on the server
        runDownloadService();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DownloadService.downloading);
        assertEquals(app.getString(R.string.share_error_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Takes the next started service, checks that it targets DownloadService, and runs that exact
     * intent synchronously so its extras, such as the URL, reach onHandleIntent.
     */
    private void runDownloadService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class).create().get().onHandleIntent(intent);
    }
}
