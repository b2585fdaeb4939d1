/*
 * Downloads an APK from a URL on an IntentService worker thread, shows a progress notification,
 * then opens the system installer on the saved file. downloadApk is the entry point and passes the
 * URL as the url extra, and onHandleIntent hands it to downloadFile. Notifications and the failure
 * toast are posted to the main looper through a Handler. They all use url.hashCode() as the
 * notification id, so each update replaces the last. The static downloading flag is true while a
 * transfer runs, and finally reads it to tell whether the download failed.
 */
package com.ixdario.videobar.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixdario.videobar.R;
import com.ixdario.videobar.util.UpdateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载APK
 */
public class DownloadService extends IntentService {

    /**
     * Set when a transfer starts; cleared by showInstallPrompt on success and by the finally block
     * in every case that reaches the try.
     */
    public static boolean downloading;

    public DownloadService() {
        super("DownloadService");
    }

    public static void downloadApk(Context context, String apkUrl) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", apkUrl);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = null;
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        downloadFile(url);
    }

    /**
     * 调用android提供的安装界面提示用户安装
     */
    private void showInstallPrompt(File file) {
        downloading = false;
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent();
        // A Service has no task of its own, so the activity must start in a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);// 使用系统默认的软件去打开文件
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 下载文件
     *
     * @param url 下载地址
     */
    private void downloadFile(final String url) {
        if (TextUtils.isEmpty(url))
            return;
        String savePath = UpdateUtils.getApkRootPath() + File.separator + getFileName(url);
        final File finalFile = new File(savePath);
        // An APK already saved under this name is offered for install at once and not fetched
        // again. This return, like the empty-URL one, comes before the try, so no notification or
        // toast follows.
        if (finalFile.exists()) {
            showInstallPrompt(finalFile);
            return;
        }
        downloading = true;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            URL downloadUrl = new URL(url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            // getContentLength returns -1 when the server sends no length; that value goes to the
            // notification unchanged.
            final int contentLength = connection.getContentLength();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressNotification(url.hashCode(), getFileName(url), contentLength, 0);
                }
            });
            long lastUpdateTime = System.currentTimeMillis();
            inputStream = connection.getInputStream();
            // Writing to name.apk.tmp and renaming only after the stream ends keeps a partial
            // download from passing the exists check above as finished.
            File tempFile = new File(savePath + ".tmp");
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            fos = new FileOutputStream(tempFile);
            int len;
            int totalSize = 0;
            byte[] bytes = new byte[1024 * 8];
            while ((len = inputStream.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
                totalSize += len;
                final int downloadedSize = totalSize;
                long currentTimeMillis = System.currentTimeMillis();
                // Updates are throttled to at most one per 500 ms; downloadedSize is copied into a
                // final local because the Runnable runs later on the main thread.
                if (currentTimeMillis - lastUpdateTime > 500) {
                    lastUpdateTime = currentTimeMillis;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressNotification(url.hashCode(), getFileName(url), contentLength, downloadedSize);
                        }
                    });
                }
            }
            fos.flush();
            inputStream.close();
            connection.disconnect();
            // If the rename fails, showInstallPrompt finds no final file and returns without a
            // prompt, and since it has already cleared the flag no toast is shown.
            tempFile.renameTo(finalFile);// 下载完成后，把临时文件重新修改为最终文件
            showInstallPrompt(finalFile);
        } catch (MalformedURLException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Still set only when the download failed: showInstallPrompt clears it on success.
            final boolean failed = downloading;
            downloading = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancelled in every outcome, including success, so the progress notification
                    // is gone once the installer is shown or the toast appears.
                    cancelNotification(url.hashCode());
                    if (failed) {
                        Toast.makeText(getApplicationContext(), R.string.share_error_text, Toast.LENGTH_SHORT).show();
                    }
                }
            });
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
            } catch (IOException e) {
            }
        }
    }

    /**
     * 从url地址中获取文件名称
     *
     * @param url 地址
     * @return 文件名
     */
    final String getFileName(String url) {
        String fileName;
        if (TextUtils.isEmpty(url)) {
            fileName = "unknown.apk";
        } else {
            int pos = url.lastIndexOf("/");
            if (pos >= 0 && !url.substring(pos).replace("/", "").isEmpty()) {
                fileName = url.substring(pos).replace("/", "");
            } else {
                fileName = "unknown.apk";
            }
        }
        return fileName;
    }

    //显示下载进度通知
    final void showProgressNotification(int id, String fileName, int maxProgress, int currProgress) {
        // 实例化通知对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
        }
        builder.setContentTitle(fileName);
        // False makes the bar determinate, filled currProgress out of maxProgress; notify with the
        // same id updates the existing notification.
        builder.setProgress(maxProgress, currProgress, false);
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);// 发出通知
    }

    //取消下载进度通知
    private void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);// 取消通知
    }

}
