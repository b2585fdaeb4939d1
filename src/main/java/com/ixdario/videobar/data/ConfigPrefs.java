/*
 * Static facade over the private "config" SharedPreferences and the CacheStore singleton. It holds
 * version-check data, the access token, TenInfo fields, alarm schedule times, app status and the
 * cached UserInfo as JSON. initSharedPreference must run before any prefs-based method, which
 * AppContext.onCreate does; the CacheStore-backed methods reach the context through
 * AppContext.getInstance() instead. Two static flags live only in memory: vip mirrors the last
 * UserInfo saved or loaded, and needRefresh is raised by setVip and cleared by the first
 * isNeedRefresh read.
 */
package com.ixdario.videobar.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixdario.videobar.AppContext;
import com.ixdario.videobar.bean.NewVersionInfo;
import com.ixdario.videobar.bean.TenInfo;
import com.ixdario.videobar.bean.UserInfo;
import com.ixdario.videobar.util.AnalyticsUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 配置文件操作类,默认读取SharedPreferences
 *
 */
public class ConfigPrefs {

    private static final String TAG = ConfigPrefs.class.getSimpleName();

    /**
     * Null until initSharedPreference runs; every prefs-based method dereferences it.
     */
    private static SharedPreferences prefs;

    /**
     * Cached copy of UserInfo.vip; it is false after process start until saveUserInfo or
     * getUserInfo refreshes it.
     */
    private static boolean vip = false;

    private static boolean needRefresh = false;

    public static void initSharedPreference() {
        prefs = AppContext.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * 保存新版本信息
     *
     * @param newVersionInfo 版本信息
     */
    public static void saveVersionInfo(NewVersionInfo newVersionInfo) {
        // Each field gets its own edit and apply, so the five keys are written as separate
        // asynchronous commits rather than one atomic change.
        prefs.edit().putInt("version_code", newVersionInfo.versionCode).apply();
        prefs.edit().putString("description", newVersionInfo.remark).apply();
        prefs.edit().putString("download_url", newVersionInfo.downloadUrl).apply();
        prefs.edit().putBoolean("need_download", newVersionInfo.needDownload).apply();
        prefs.edit().putBoolean("must_update", newVersionInfo.mustUpdate).apply();
    }

    /**
     * 获取新版本信息
     *
     * @return 新版本信息
     */
    public static NewVersionInfo getVersionInfo() {
        NewVersionInfo newVersionInfo = new NewVersionInfo();
        // Defaults when nothing was saved: version code 1, needDownload true, empty strings,
        // mustUpdate false.
        newVersionInfo.versionCode = prefs.getInt("version_code", 1);
        newVersionInfo.needDownload = prefs.getBoolean("need_download", true);
        newVersionInfo.remark = prefs.getString("description", "");
        newVersionInfo.downloadUrl = prefs.getString("download_url", "");
        newVersionInfo.mustUpdate = prefs.getBoolean("must_update", false);
        return newVersionInfo;
    }

    /**
     * 保存上一次获取版本信息的时间
     */
    public static void saveLastCheckTimeMillis() {
        prefs.edit().putLong("last_check_new_version_time_millis", System.currentTimeMillis()).apply();
    }

    /**
     * 保存上一次弹出版本更新窗口的时间,限制弹出频率,24小时弹出一次
     *
     * @return 是否符合时间间隔
     */
    public static boolean isMeetPopTime() {
        //默认弹一次
        long currentTimeMillis = System.currentTimeMillis();
        long lastPopUpdateDialogTime = prefs.getLong("last_pop_update_dialog_time", 0);
        // The window is 86,400,000 ms, and a missing stamp reads as 0, so the first call returns
        // true. A true result stores the current time, which consumes the window: a second call
        // right after returns false.
        boolean isPopUpDialog = (currentTimeMillis - lastPopUpdateDialogTime) > 24 * 60 * 60 * 1000;
        if (isPopUpDialog) {
            prefs.edit().putLong("last_pop_update_dialog_time", currentTimeMillis).apply();
        }
        return isPopUpDialog;
    }

    /**
     * 是否到了检查间隔
     *
     * @return 是否到达检查
     */
    public static boolean isMeetCheckNewVersionTimeMillis() {
        long currentTimeMillis = System.currentTimeMillis();

        // The current time doubles as the default so a missing key can be recognised by equality
        // below. Until saveLastCheckTimeMillis has stored a stamp, every call returns true.
        long lastCheckTimeMillis = prefs.getLong("last_check_new_version_time_millis", currentTimeMillis);

        //默认弹一次
        if (lastCheckTimeMillis == currentTimeMillis)
            return true;

        // With a stamp saved at 10:00, a call at 09:59 the next day returns false and one after
        // 10:00 returns true.
        return System.currentTimeMillis() - lastCheckTimeMillis > 24 * 60 * 60 * 1000;
    }

    /**
     * 存储腾讯返回登陆后的信息
     *
     * @param tenInfo 腾讯登陆的个人信息
     */
    public static void saveTenInfo(TenInfo tenInfo) {
        // Key names here must match those read in getTenInfo and hasTenInfo.
        prefs.edit().putString("open_id", tenInfo.openid).apply();
        prefs.edit().putString("union_id", tenInfo.unionid).apply();
        prefs.edit().putString("nick_name", tenInfo.nickname).apply();
        prefs.edit().putString("sex", tenInfo.sex).apply();
        prefs.edit().putString("headImgUrl", tenInfo.headimgurl).apply();
        prefs.edit().putString("city", tenInfo.city).apply();
        prefs.edit().putString("province", tenInfo.province).apply();
        prefs.edit().putString("country", tenInfo.country).apply();
        prefs.edit().putString("language", tenInfo.language).apply();
        prefs.edit().putString("appId", tenInfo.appid).apply();
    }

    /**
     * 获取腾讯登陆信息
     *
     * @return 腾讯登陆信息
     */
    public static TenInfo getTenInfo() {
        TenInfo tenInfo = new TenInfo();
        tenInfo.openid = prefs.getString("open_id", "");
        tenInfo.unionid = prefs.getString("union_id", "");
        tenInfo.nickname = prefs.getString("nick_name", "");
        tenInfo.sex = prefs.getString("sex", "");
        tenInfo.headimgurl = prefs.getString("headImgUrl", "");
        tenInfo.city = prefs.getString("city", "");
        tenInfo.province = prefs.getString("province", "");
        tenInfo.country = prefs.getString("country", "");
        tenInfo.language = prefs.getString("language", "");
        tenInfo.appid = prefs.getString("appId", "");
        return tenInfo;
    }

    /**
     * 根据union_id判断是否已经有腾讯登陆信息
     *
     * @return union_id是否存在
     */
    public static boolean hasTenInfo() {
        String unionId = prefs.getString("union_id", "");
        // Only union_id decides; other TenInfo keys may be filled while this returns false.
        return !unionId.isEmpty();
    }

    public static String getAccessToken() {
        return prefs.getString("access_token", "");
    }

    public static void saveAccessToken(String token) {
        prefs.edit().putString("access_token", token).apply();
    }

    public static boolean isAlreadyLogin() {
        // Login state is only whether a non-empty access token is stored; logout stores an empty
        // string rather than removing the key.
        return !getAccessToken().isEmpty();
    }

    public static boolean hasBindTen() {
        UserInfo userInfo = getUserInfo();
        // Reads the JSON user cache, so this is false when no user was saved or its bingding flag
        // is false.
        return userInfo != null && userInfo.bingding;
    }

    public static void logout() {
        saveAccessToken("");
    }

    /**
     * 根据Alarm的Action返回下次执行时间
     *
     * @param action Alarm执行标识
     * @return 下次执行的绝对时间
     */
    public static long getNextTimeMillisByAction(String action) {
        long currentTimeMillis = System.currentTimeMillis();

        long defaultNextTimeMillis;

        //不同的Action下次执行时间不同
        //只有推送通知是三天执行一次
        if (action.equals("com.ixdario.videobar.COME_NI_NOTIFICATION")) {
            // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in int arithmetic; every
            // other action waits 600,000 ms.
            defaultNextTimeMillis = currentTimeMillis + 3 * 24 * 60 * 60 * 1000;
        } else {
            defaultNextTimeMillis = currentTimeMillis + 10 * 60 * 1000;
        }

        long nextTimeMillis = prefs.getLong(action, defaultNextTimeMillis);
        // A result equal to the freshly computed default means no value was stored, so that
        // default is persisted. A time stored by an earlier call is returned unchanged, even when
        // it is already past.
        if (nextTimeMillis == defaultNextTimeMillis) {

            saveNextTimeMillisByAction(action, defaultNextTimeMillis);

            Log.i(TAG, "First run " + action + ",so set next time:"
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(defaultNextTimeMillis));
        }

        Log.i(TAG, "Get " + action + ":"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(nextTimeMillis));
        return nextTimeMillis;
    }

    /**
     * 根据Action存放下次执行时间
     *
     * @param action         Alarm执行标识
     * @param nextTimeMillis 下次执行时间
     */
    public static void saveNextTimeMillisByAction(String action, long nextTimeMillis) {
        Log.i(TAG, "Save " + action + ":"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(nextTimeMillis));
        prefs.edit().putLong(action, nextTimeMillis).apply();
    }

    public static void ifNeedClearData() {
        //如果需要先清除数据
        if (prefs.getBoolean("needClearData", true)) {
            logout();
            prefs.edit().putBoolean("needClearData", false).apply();
        }
    }

    public static void saveWXAppID(String appId) {
        prefs.edit().putString("wx_app_id", appId).apply();
        Log.d(TAG, "Fresh wx_app_id--->" + appId);
    }

    /**
     * 获取微信的AppID
     *
     * @return AppID
     */
    public static String getWxAppID() {
        // Falls back to the WX_APP_ID metadata from AnalyticsUtil.getMetaDataByName when no id was
        // saved.
        String appID = prefs.getString("wx_app_id", AnalyticsUtil.getMetaDataByName("WX_APP_ID"));
        Log.d(TAG, "Get wx_app_id--->" + appID);
        return appID;
    }

    public static void saveWxAuthInfo(String appId, String appSecret) {
        prefs.edit().putString("wx_app_id_login", appId).apply();
        prefs.edit().putString("wx_app_secret_login", appSecret).apply();
    }

    public static String[] getWxAuthInfo() {
        // Index 0 is the login app id and index 1 the secret; each falls back to its own metadata
        // entry.
        return new String[]{prefs.getString("wx_app_id_login", AnalyticsUtil.getMetaDataByName("WX_APP_ID")),
                prefs.getString("wx_app_secret_login", AnalyticsUtil.getMetaDataByName("WX_APP_SECRET"))};
    }

    /**
     * 获取之前访问的界面
     *
     * @return 界面代码
     */
    public static int getPreviousPage(int previousCode) {
        // For code 3 the key is "previous_page_3"; -1 comes back when nothing parseable is stored,
        // via CacheStore.getInt.
        return CacheStore.getInstance(AppContext.getInstance()).getInt(String.format(Locale.getDefault(), "previous_page_%d", previousCode), -1);
    }

    /**
     * 存储当前界面
     *
     * @param previousCode        前一个code
     * @param currentPageViewCode 之前界面代码
     */
    public static void savePreviousPage(int previousCode, int currentPageViewCode) {
        // Goes through CacheStore.putInt, so it lives in the DataCache with the 432000 time
        // argument, not in the config preferences.
        CacheStore.getInstance(AppContext.getInstance()).putInt(String.format(Locale.getDefault(), "previous_page_%d", previousCode), currentPageViewCode);
        Log.d(TAG, "savePreviousPage--->" + currentPageViewCode);
    }

    /**
     * 保存应用的状态
     *
     * @param appStatus 状态类型
     */
    public static void saveAppStatus(int appStatus) {
        Log.d(TAG, "AppStatus--->" + appStatus);
        prefs.edit().putInt("app_status", appStatus).apply();
    }

    /**
     * 获取应用的状态
     *
     * @return AppStatus
     */
    public static int getAppStatus() {
        return prefs.getInt("app_status", 0);
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserInfo userInfo) {
        // Updates the in-memory vip flag, then stores the whole object as JSON under "user_info"
        // through putString without a time argument.
        vip = userInfo.vip;
        CacheStore.getInstance(AppContext.getInstance()).putString("user_info", JSON.toJSONString(userInfo));

    }

    /**
     * 获取用户信息
     *
     * @return 返回用户对象
     */
    public static UserInfo getUserInfo() {
        String userString = CacheStore.getInstance(AppContext.getInstance()).getString("user_info");

        // A missing entry leaves vip at its previous value, and the returned object may be null.
        UserInfo userInfo = JSON.parseObject(userString, UserInfo.class);
        if (userInfo != null) {
            vip = userInfo.vip;
        }
        return userInfo;
    }

    /**
     * 是否vip用户
     *
     * @return boolean
     */
    public static boolean isVip() {
        return vip;
    }

    public static void setVip(long sec) {
        needRefresh = true;
        UserInfo userInfo = getUserInfo();
        // vip_at becomes an absolute epoch-millisecond time: sec = 3600 gives now + 3,600,000.
        // Saving the object back also sets the vip flag.
        userInfo.vip = true;
        userInfo.vip_at = System.currentTimeMillis() + sec * 1000;
        saveUserInfo(userInfo);
    }

    /**
     * 是否需要刷新
     *
     * @return boolean
     */
    public static boolean isNeedRefresh() {
        // Read-and-clear: only the first call after setVip returns true.
        boolean refresh = needRefresh;
        needRefresh = false;
        return refresh;
    }
}
