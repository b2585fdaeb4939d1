/*
 * Static helpers for device and app state, most of which read the app-wide context from
 * AppContext.getInstance() rather than a caller's context. Network checks query
 * ConnectivityManager, and both MD5 helpers hex-encode through bytesToHex, while getDeviceUUID
 * does its own zero-padded encoding. Reminder scheduling is split in two:
 * setNextTimeMillisByAction stores the next trigger time in ConfigPrefs, and the broadcast helpers
 * send explicit intents to AlarmEventReciever. The remaining methods format relative times,
 * convert dp and pixels via getDisplayMetrics and applyDimension, and query PackageManager.
 */
package com.ixdario.videobar.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.ixdario.videobar.AppContext;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.receiver.AlarmEventReciever;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class DeviceUtil {
    private static final String TAG = DeviceUtil.class.getSimpleName();

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkAvailable() {
        // True as soon as any network from getAllNetworkInfo is CONNECTED, not only the active
        // one; a missing manager or a null array gives false.
        Context context = AppContext.getInstance();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查网络连接类型
     */
    public static boolean isConnectivity() {
        Context context = AppContext.getInstance();
        ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager teleManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo network = conManager.getActiveNetworkInfo();

        // The active network decides first; otherwise the telephony network type alone decides, so
        // a UMTS type returns true even with no active connection.
        if (network != null && network .getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        else if (teleManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
            return true;
        }
        return false;
    }

    public static boolean isWifiAvailable() {
        boolean mFlag = false;
        // The network-wide check must pass first, then the active network must be of type WIFI, so
        // a connected but non-active Wi-Fi network gives false.
        if (isNetworkAvailable()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                mFlag = true;
            }
        }
        return mFlag;
    }

    /**
     * Streams the file through MD5 in 4096-byte chunks up to its length at open time and compares
     * the hex digest with the expected one, ignoring case. An interrupt stops reading early and
     * leaves a digest of only part of the file; any exception, such as a missing file or a null
     * md5, yields false.
     */
    public static boolean verifyInstallPackage(String path, String md5) {
        boolean isVerify = false;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            File f = new File(path);
            InputStream is = new FileInputStream(f);
            byte[] buffer = new byte[4096];
            long length = f.length();
            long position = 0;
            while (position < length) {
                if (Thread.interrupted()) {
                    break;
                }
                int read = is.read(buffer);
                position += read;
                digester.update(buffer, 0, read);
            }
            is.close();

            byte[] md5Hash = digester.digest();
            String localPackageMD5 = bytesToHex(md5Hash);
            if (localPackageMD5.toLowerCase().equals(md5.toLowerCase())) {
                isVerify = true;
            }
        } catch (Exception e) {
        }
        return isVerify;
    }

    /**
     * 32位MD5签名结果转换为16进制
     */
    private static String bytesToHex(byte[] array) {
        StringBuilder builder = new StringBuilder("");
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; ++i) {
                // The & 0xf masks drop the sign bits that >> spreads from negative bytes, so each
                // byte becomes exactly two lowercase digits: (byte) 0xA5 is -91, and -91 >> 4 is
                // -6, masked to 10 giving "a", then -91 & 0xf gives "5".
                builder.append(Integer.toHexString((array[i] >> 4) & 0xf));
                builder.append(Integer.toHexString(array[i] & 0xf));
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * 退出事件
     */
    public static boolean isExitAction(long preBackBtnTime) {
        long time = System.currentTimeMillis() - preBackBtnTime;
        // More than 2000 ms since the previous back press returns true; a press 1500 ms after the
        // last one returns false.
        if (time > 2000) {
            return true;
        }
        return false;
    }


    // MD5加密，32位
    public static String getStringMD5(String string) {
        String mResult = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; the result is 32 hex characters, or null
            // if MD5 is unavailable.
            md.update(string.getBytes());

            mResult = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return mResult;
    }

    // 随机生成apk缓存文件名称
    public static String getRandomApkFilePath() {
        // The current time in milliseconds names the file, so two calls in the same millisecond
        // return the same path.
        String mApkFileName = System.currentTimeMillis() + ".apk";
        String apkFilePath = null;
        String cacheFilePath = null;

        String mSDCardStatus = Environment.getExternalStorageState();
        File mExternalStorageDir = Environment.getExternalStorageDirectory();

        // With external storage mounted the file goes in a file_downloader folder at its root,
        // created if absent; otherwise it goes in the app's cache directory.
        if (mSDCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            File downloadFileDir = new File(mExternalStorageDir.getAbsoluteFile() + "/file_downloader");
            if (!downloadFileDir.exists()) {
                downloadFileDir.mkdirs();
            }

            apkFilePath = downloadFileDir.getPath() + "/" + mApkFileName;
        } else {
            cacheFilePath = AppContext.getInstance().getCacheDir()
                    + "/" + mApkFileName;
            apkFilePath = cacheFilePath;

        }

        File apkFile = new File(apkFilePath);
        // An existing file at that path is removed so the caller starts from an empty location.
        if (apkFile.exists()) {
            apkFile.delete();
        }

        return apkFilePath;
    }

    public static void setNextTimeMillisByAction(String action) {
        // Only the COME_NI_NOTIFICATION action moves the time 3 days ahead, as the hour and minute
        // offsets are both 0; any other action stores the current time with seconds set to 0.
        Calendar c = Calendar.getInstance();
        int day = 0;
        if (action.equals("com.ixdario.videobar.COME_NI_NOTIFICATION")) {
            day = 3;
        }
        int hour = 0, minutes = 0;
        Log.i(TAG, "Action="+action+"/0minutes");
        // The default lenient Calendar carries a DAY_OF_YEAR past year end into the next year.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + day);
        c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + hour);
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + minutes);
        c.set(Calendar.SECOND, 0);
        if (action.equals("com.ixdario.videobar.COME_NI_NOTIFICATION")) {
            // Keeps the reminder in daytime: before 09:00 it moves to 10:00 the same day, after
            // 21:59 to 10:00 the next day, minutes unchanged. At 23:15 the time becomes three days
            // later at 23:15:00, then one more day at 10:15:00.
            if (c.get(Calendar.HOUR_OF_DAY) < 9) {
                c.set(Calendar.HOUR_OF_DAY, 10);
            } else if (c.get(Calendar.HOUR_OF_DAY) > 21) {
                c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
                c.set(Calendar.HOUR_OF_DAY, 10);
            }
        }
        ConfigPrefs.saveNextTimeMillisByAction(action, c.getTimeInMillis());
    }

    public static void sendBroadcastToAlarmEventReceiver(String action) {
        Intent intent = new Intent(AppContext.getInstance(), AlarmEventReciever.class);
        intent.setAction(action);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the explicit broadcast reach AlarmEventReciever even
        // while the app is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        AppContext.getInstance().sendBroadcast(intent);
    }

    /**
     * @return 判断NotifyService是否已经存在，false为没有存在，true为已存在
     */
    public static boolean isNotifyServiceWorked(Context mContext) {
        boolean isWorked = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals("com.ixdario.videobar.service.NotifyService")) {
                isWorked = true;
                break;
            }
        }
        return isWorked;
    }

    public static void toScheduleAllTask(Context mContext) {
        Intent intent = new Intent(mContext, AlarmEventReciever.class);
        intent.setAction("com.ixdario.videobar.SCHEDULE_ALL_TASK");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        mContext.sendBroadcast(intent);
    }

    public static String getOffsetString(long millis, long curMills) {
        String resultStr;
        int offsetDay = (int) DateUtils.getOffectDay(millis, curMills);
        // Picks the largest unit with a count of at least one, using integer division: 400 days
        // gives "1年前", 45 days "1月前", and 365 days, not above 365, gives 365 / 30 = "12月前". Under
        // a day it falls through to hours, then minutes, then "刚刚".
        if (offsetDay >= 1) {
            if (offsetDay > 365) {
                resultStr = (offsetDay / 365) + "年前";
            } else if (offsetDay > 29) {
                resultStr = (offsetDay / 30) + "月前";
            } else {
                resultStr = offsetDay + "天前";
            }
        } else {
            int offsetHour = (int) DateUtils.getOffectHour(millis, curMills);
            if (offsetHour >= 1) {
                resultStr = offsetHour + "小时前";
            } else {
                int minutes = (int) DateUtils.getOffectMinutes(millis, curMills);
                if (minutes >= 1) {
                    resultStr = minutes + "分钟前";
                } else {
                    resultStr = "刚刚";
                }
            }
        }
        return resultStr;
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        final Resources res;
        // A null context falls back to Resources.getSystem(), so units can be converted without a
        // context.
        if (ctx == null) {
            res = Resources.getSystem();
        } else {
            res = ctx.getResources();
        }
        return res.getDisplayMetrics();
    }

    public static float dip2px(Context ctx, float dip) {
        return applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip,
                getDisplayMetrics(ctx)
        );
    }

    public static float applyDimension(int unit, float value,
                                       DisplayMetrics metrics)
    {
        // Same formulas as TypedValue.applyDimension: dp scales by density (16 dp at density 2.0
        // is 32 px), sp by scaledDensity, and pt, in and mm through xdpi at 72 points or 25.4 mm
        // per inch; an unknown unit returns 0.
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f/72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f/25.4f);
        }
        return 0;
    }

    public static float px2dip(Context ctx, float px) {
        return px / getDisplayMetrics(ctx).density;
    }

    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        PackageManager packageManager = ctx.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, as an implicit
        // startActivity would resolve.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppContext.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 得到设备的唯一标志
     */
    public static String getDeviceUUID() {
        Context context = AppContext.getInstance();
        String deviceId = "";
        String mac = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each source gets a letter prefix, so a null ANDROID_ID, device id or MAC address still
        // contributes a fixed text such as "anull".
        String ANDROID_ID = "a" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = "b" + tm.getDeviceId();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String wlan = wInfo.getMacAddress();
        mac = "c" + wlan;
        // The UUID's high 64 bits are the ANDROID_ID hash and its low 64 bits combine the device
        // id hash shifted up 32 bits with the MAC hash; the UUID text is then MD5-hashed.
        UUID uuid = new UUID(ANDROID_ID.hashCode(), ((long) deviceId.hashCode() << 32) | mac.hashCode());
        String result = uuid.toString();
        try {
            byte[] charArray = MessageDigest.getInstance("MD5").digest(result.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : charArray) {
                // Adding 256 maps a negative byte into 0–255 and values below 16 get a leading
                // zero, so byte -1 becomes "ff" and 10 becomes "0a", giving 32 lowercase hex
                // characters.
                int i = b;
                if (i < 0)
                    i += 256;
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
