/*
 * Runs as a foreground service that, once started, sends a "TimeService" event to React Native
 * every second carrying Code "Running". onCreate posts the required ongoing notification before
 * any start command arrives, onStartCommand (re)starts the timer, and onDestroy stops both the
 * timer and the foreground state. Events are skipped while TimerModule.mContext is null.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.RNEvent;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service {
    private Timer timer = null;
    /**
     * Channel id for the notification on Android 8.0 and later; it must match the id given to the
     * builder.
     */
    private String notificationId = "keepapplifeid";
    private String notificationName = "keepapplifename";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("TimeService", "TimeService->onStartCommand");
        // A repeated start cancels the previous timer first, so ticks never stack up.
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        // 每秒向RN发送一次运行事件
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread and skips emitting while TimerModule holds no
                // context.
                if(TimerModule.mContext != null) {
                    WritableMap map = Arguments.createMap();
                    Log.d("TAG", "Running");
                    map.putString("Code","Running");
                    RNEvent.sendEvent("TimeService", map);
                }
            }
        }, 0, 1000);
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8.0, and the channel must be created
        // before the notification that names it is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = getNotification();
        //启动前台service
        startForeground(1, notification);
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(ResourceUtils.getMipmapId(getApplicationContext(),"icon"))
                .setContentTitle("App")
                .setContentText("后台运行中");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }
        Notification notification = builder.build();
        return notification;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d("TimeService", "TimeService->onDestroy");
        // Nulling the timer lets a later onStartCommand on the same instance create a fresh one.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
        super.onDestroy();
    }
}
