/*
 * Singleton that posts the app's custom notification. sendNotification maps a type number to a
 * notification id. buildNotification assembles a RemoteViews layout with the logo and the current
 * HH:mm time, and showNotification hands the result to NotificationManager. Tapping the
 * notification opens StartActivity with NEW_TASK and CLEAR_TOP flags. Only type 1 is handled; any
 * other type is logged as an error and nothing is shown.
 */
package com.ixdario.videobar.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixdario.videobar.R;
import com.ixdario.videobar.activity.StartActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统通知帮助类
 *
 */
public class NotificationHelper {

    private final static String TAG = NotificationHelper.class.getSimpleName();

    private static NotificationHelper instance;

    /**
     * Context from the first getInstance call; later calls reuse it and ignore their argument.
     */
    private Context context;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    public static NotificationHelper getInstance(Context context) {
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper(context);
            }
            return instance;
        }
    }

    public void sendNotification(int type) {
        switch (type) {
            case 1:
                // The type also serves as the notification id, so repeated type-1 sends replace
                // the same notification rather than stacking.
                showNotification(1, buildNotification());
                break;
            default:
                Log.e(TAG, "Unknown type of notification!");
                break;
        }
    }

    @SuppressWarnings("ResourceType")
    private void showNotification(int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.notify(id, notification);
    }

    /**
     * 构造Notification
     * @return 返回Notification对象
     */
    private Notification buildNotification() {
        Notification notification;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        //使用自定义通知bar
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.customer_notification_bar);
        remoteViews.setImageViewBitmap(R.id.img_user_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.home_logo));
        remoteViews.setTextViewText(R.id.tv_time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));

        builder.setContent(remoteViews);
        //点击后自动取消
        builder.setAutoCancel(true);
        //默认提醒方式
        builder.setDefaults(Notification.DEFAULT_ALL);

        //通知点击后跳转页面
        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every build,
        // updating it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // API 21 and above gets a separate small icon, since those versions draw status-bar icons
        // as white silhouettes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_notification_lollipop);
        } else {
            builder.setSmallIcon(R.mipmap.home_logo);
        }

        notification = builder.build();
        // Fields set directly after build() override what the builder produced: the icon, the
        // ticker text, and the contentView, which is assigned the same RemoteViews again.
        notification.icon = R.mipmap.home_logo;
        //设置在通知栏显示的文字
        notification.tickerText = context.getString(R.string.app_name);
        //自定义通知视图
        notification.contentView = remoteViews;
        return notification;
    }
}
