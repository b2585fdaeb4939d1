/*
 * Checks the server for a new app version on an IntentService worker thread and downloads the APK.
 * onHandleIntent turns the checkVersion JSON into a NewVersionInfo, saves it, then calls
 * downloadApk, which streams the file to the path from UpdateUtils while computing its MD5. The
 * needDownload flag stored in ConfigPrefs links runs: it is cleared and saved again only after a
 * full download whose hash matches or was not given, so a finished download of the same version is
 * not repeated.
 */
package com.ixdario.videobar.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixdario.videobar.bean.NewVersionInfo;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.network.ServerApi;
import com.ixdario.videobar.util.UpdateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * 检查新版本
 */
public class CheckNewVersionService extends IntentService {

    public CheckNewVersionService() {
        super("com.ixdario.videobar.checkversion");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With a null result nothing is saved or downloaded.
        JSONObject object = ServerApi.checkVersion();
        if (object != null) {
            NewVersionInfo versionInfo = new NewVersionInfo();
            versionInfo.downloadUrl = object.optString("path");
            versionInfo.versionCode = object.optInt("code");
            versionInfo.remark = object.optString("remark");
            if (object.has("md5")) {
                versionInfo.md5 = object.optString("md5");
            }
            // Only the value 1 marks a forced update; a missing key reads as 0.
            versionInfo.mustUpdate = object.optInt("must_update") == 1;
            // The saved flag is reused only when the stored version matches and its APK is still
            // on disk. For example, stored code 12 with the file present keeps needDownload false,
            // while a new code 13 or a deleted file forces a fresh download.
            if (ConfigPrefs.getVersionInfo().versionCode == versionInfo.versionCode &&
                    new File(UpdateUtils.getNewVersionApkFilePath()).exists()) {
                versionInfo.needDownload = ConfigPrefs.getVersionInfo().needDownload;
            } else {
                versionInfo.needDownload = true;
            }
            ConfigPrefs.saveVersionInfo(versionInfo);
            downloadApk(versionInfo);
        }
    }

    //下载APK
    public static void downloadApk(NewVersionInfo newVersionInfo) {
        if (newVersionInfo.needDownload) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                Log.d("CheckNewVersion", "url:" + newVersionInfo.downloadUrl);
                URL url = new URL(newVersionInfo.downloadUrl);
                connection = (HttpURLConnection) url.openConnection();//获得连接

                String newVersionApkFilePath = UpdateUtils.getNewVersionApkFilePath();
                File apkFile = new File(newVersionApkFilePath);
                inputStream = connection.getInputStream();//请求并获取返回的流

                // FileOutputStream throws FileNotFoundException if the parent folder is missing,
                // so the folders are made first.
                if (!apkFile.getParentFile().exists()) {
                    apkFile.getParentFile().mkdirs();
                }
                if (apkFile.exists()) {
                    apkFile.delete();
                    apkFile.createNewFile();
                }
                apkFile.createNewFile();

                // The hash is fed the same bytes as the file, so it covers exactly what was
                // written without reading the file back.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                fos = new FileOutputStream(apkFile);
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                    digest.update(bytes, 0, len);
                }
                fos.flush();
                inputStream.close();
                connection.disconnect();
                // The check runs only when the server sent an md5; spaces around it and letter
                // case are ignored.
                if (!TextUtils.isEmpty(newVersionInfo.md5)
                        && !newVersionInfo.md5.trim().equalsIgnoreCase(toHex(digest.digest()))) {
                    Log.e("CheckNewVersion", "md5 mismatch, discard " + newVersionApkFilePath);
                    // The stream is closed before the delete and set to null so finally does not
                    // close it again; needDownload stays true, so the next run downloads again.
                    fos.close();
                    fos = null;
                    apkFile.delete();
                    return;
                }
                //下载完成
                newVersionInfo.needDownload = false;//已下载最新版的apk，不再需要下载
                Log.d("NewVersion", "save apk to " + newVersionApkFilePath);
                // Saved only here, so an interrupted or failed download leaves the stored
                // needDownload true.
                ConfigPrefs.saveVersionInfo(newVersionInfo);
            } catch (MalformedURLException e) {
                Log.e("CheckNewVersion", e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Log.e("CheckNewVersion", e.getMessage());
            } catch (FileNotFoundException e) {
                Log.e("CheckNewVersion", e.getMessage());
            } catch (IOException e) {
                Log.e("CheckNewVersion", e.getMessage());
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    Log.d("CheckNewVersion", "Close");
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Same two-digits-per-byte encoding as HttpEngine.toHex but without its empty-array check; an
     * MD5 digest always has 16 bytes.
     */
    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            sb.append(Integer.toHexString(aB >> 4 & 0x0f));
            sb.append(Integer.toHexString(aB & 0x0f));
        }
        return sb.toString();
    }

}
