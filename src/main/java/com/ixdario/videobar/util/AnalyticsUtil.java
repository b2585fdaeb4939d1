/*
 * Thin static wrappers around the MobclickAgent analytics calls, with most calls also written to
 * the debug log. initTracking configures the agent with an app key and channel that
 * getMetaDataByName reads from the application's manifest meta-data through the AppContext
 * instance rather than the context passed in. trackMoneyEvent attaches the amount as a single
 * "money" attribute.
 */
package com.ixdario.videobar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixdario.videobar.AppContext;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsUtil {
    private static final String TAG = AnalyticsUtil.class.getSimpleName();

    public static void initTracking(Context context) {
        // Both values come from getMetaDataByName, so a failed package lookup passes empty strings
        // here and an absent key passes the text "null".
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, getMetaDataByName("UMENG_APPKEY"), getMetaDataByName("CHANNEL")));
        Log.d(TAG, "initTracking");
    }

    public static void trackOnResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void trackOnPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void trackOnPageStart(String className) {
        MobclickAgent.onPageStart(className);
    }

    public static void trackOnPageEnd(String className) {
        MobclickAgent.onPageEnd(className);
    }

    public static void trackEvent(Context context, String name) {
        MobclickAgent.onEvent(context, name);
        Log.d(TAG, "trackEvent--->" + name);
    }

    public static void trackMoneyEvent(Context context, String id, String moneyStr) {
        // Capacity 1 because the map holds just the money entry; fastjson serialises it only for
        // the log line.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("money", moneyStr);
        MobclickAgent.onEvent(context, id, map);
        Log.d(TAG, "trackEvent--->" + id + ":" + JSON.toJSONString(map));
    }

    /**
     * 获取指定名字的数据
     */
    public static String getMetaDataByName(String name) {
        Context context = AppContext.getInstance();
        ApplicationInfo appInfo = null;
        String value = "";
        try {
            // GET_META_DATA is needed for metaData to be filled in; a NameNotFoundException leaves
            // appInfo null and the empty string is returned.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (appInfo == null) {
            return value;
        }
        // String.valueOf turns whatever is stored into text, so a numeric entry comes back as its
        // digits and an absent key as "null".
        value = String.valueOf(appInfo.metaData.get(name));
        Log.d(AnalyticsUtil.class.getSimpleName(), name + " is " + value);
        return value;
    }
}
