/*
 * Application subclass that publishes itself through a static accessor and runs start-up setup in
 * onCreate. It looks up the current process name by pid and calls AnalyticsUtil.initTracking
 * unless that name contains ":notify". It then configures AppInitializer and opens the preferences
 * that ConfigPrefs reads.
 */
package com.ixdario.videobar;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.ixdario.videobar.crash.AppInitializer;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.util.AnalyticsUtil;

import java.util.Iterator;
import java.util.List;

public class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because ConfigPrefs.initSharedPreference, called later in this method, reads
        // getInstance().
        instance = this;
        // 初始化统计功能
        String processName = findProcessName(this, Process.myPid());
        // A null name, when no process matched, also skips tracking, so tracking starts only in a
        // process whose name is known and lacks ":notify".
        if (processName != null && !processName.contains(":notify")) {
            AnalyticsUtil.initTracking(this);
        }

        AppInitializer.config(this);
        // 初始化配置
        ConfigPrefs.initSharedPreference();
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Walks the running-process list and returns the name of the first entry whose pid matches. It
     * returns null when the list is null or has no match.
     */
    private static String findProcessName(Context context, int pid) {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

}
