package com.ixdario.videobar.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixdario.videobar.AppContext;
import com.ixdario.videobar.bean.NewVersionInfo;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.service.DownloadService;

import java.io.File;

/**
 * Version checks on the info that CheckNewVersionService saved, and the install of its APK.
 */
public class UpdateUtils {

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        Context context = AppContext.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The folder DeviceUtil keeps APKs in, which the system installer can read.
     */
    public static String getApkRootPath() {
        return new File(DeviceUtil.getRandomApkFilePath()).getParent();
    }

    public static String getNewVersionApkFilePath() {
        return getApkRootPath() + File.separator + "new_version.apk";
    }

    public static boolean hasNewVersion() {
        return ConfigPrefs.getVersionInfo().versionCode > getVersionCode();
    }

    /**
     * The APK of a newer version is downloaded, and the update prompt has not shown for 24 hours.
     */
    public static boolean needInstallNewVersion() {
        return hasNewVersion() && !ConfigPrefs.getVersionInfo().needDownload
                && new File(getNewVersionApkFilePath()).exists() && ConfigPrefs.isMeetPopTime();
    }

    public static boolean mustUpdate() {
        return hasNewVersion() && ConfigPrefs.getVersionInfo().mustUpdate;
    }

    /**
     * Opens the installer on the downloaded APK, or has DownloadService fetch it and prompt.
     */
    public static void installUpdate() {
        Context context = AppContext.getInstance();
        NewVersionInfo info = ConfigPrefs.getVersionInfo();
        File apk = new File(getNewVersionApkFilePath());
        if (!info.needDownload && apk.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            DownloadService.downloadApk(context, info.downloadUrl);
        }
    }
}
