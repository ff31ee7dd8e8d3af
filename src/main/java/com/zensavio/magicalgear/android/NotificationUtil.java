/*
 * Shows notifications now or schedules them through AlarmManager. sendTimePush sets an RTC_WAKEUP
 * alarm that fires a broadcast, carrying the message, to NotificationBroadcastReceiver.
 * cancelTimePush removes that alarm by rebuilding a matching PendingIntent from the same message.
 * Every sendPush overload ends in one builder that posts a notification opening AppActivity, and
 * the id passed decides whether it replaces an earlier one.
 */
package com.zensavio.magicalgear.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Calendar;

import org.cocos2dx.cpp.AppActivity;

/**
 * プッシュ生成、起動クラス
 *
 */
public class NotificationUtil {

    /**
     * Private constructor; only the static methods are used.
     */
    private NotificationUtil() {}

    /**
     * プッシュをキャンセル
     * @param pContext
     * @param message
     */
    public static void cancelTimePush(Context pContext, String message) {
        AlarmManager am = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.cancel matches alarms by intent equality. The rebuilt intent has the same
        // target and the same type, the message text, so only the alarm for that exact message is
        // removed.
        am.cancel(createTimePushPendingIntent(pContext, message));
        Log.d("push message cancel!", message);
    }
    
    /**
     * プッシュを予約で出す
     * @param pContext
     * @param message
     */
    public static void sendTimePush(Context pContext, int pushMinute, String message) {
        // Zero or negative minutes skip the alarm and show the notification immediately.
        if(pushMinute <= 0) {
            sendPush(pContext, message);
            return;
        }
        Log.d("sendTimePush message", message);
        Log.d("sendTimePush minute", String.valueOf(pushMinute));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The alarm time is now plus the given minutes in wall-clock time; for example, 90 gives
        // one and a half hours from now.
        calendar.add(Calendar.MINUTE, pushMinute);
        AlarmManager am = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that time. Scheduling the same message again replaces its
        // earlier alarm, because the PendingIntent matches.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), createTimePushPendingIntent(pContext, message));
    }
    
    /**
     * プッシュ予約発生
     * @param pContext
     * @param message
     * @return
     */
    private static PendingIntent createTimePushPendingIntent(Context pContext, String message) {
        Intent intent = new Intent(pContext, NotificationBroadcastReceiver.class);
        intent.putExtra(NotificationInterface.EXTRA_MESSAGE, message);
        // メッセージごとにintentを区別するためtypeを設定する
        intent.setType(message);
        return PendingIntent.getBroadcast(
                pContext, 
                0, 
                intent, 
                PendingIntent.FLAG_CANCEL_CURRENT);
    }
    
    /**
     * 通常のプッシュ(各種用意された判定で呼び出す)
     * @param pContext
     * @param message
     */
    public static void sendPush(Context pContext, final String message) {
        sendPush(pContext, message, true);
    }
    
    /**
     * 通常プッシュ
     * @param pContext
     * @param message
     * @param autoCancel
     */
    public static void sendPush(Context pContext, String message, boolean autoCancel) {
        // The app_name resource id doubles as the notification id, so each plain push replaces the
        // one before it.
        sendPush(pContext, R.string.app_name, message, autoCancel);
    }
    
    /**
     * 毎回別IDで出すプッシュ
     * @param pContext
     * @param message
     * @param autoCancel
     */
    public static void sendUniquePush(Context pContext, String message, boolean autoCancel) {
        // The id comes from a self-seeded SecureRandom instead of the fixed app_name id.
        SecureRandom random = new SecureRandom();
        // A random id keeps this notification from replacing other notifications.
        sendPush(pContext, random.nextInt(), message, autoCancel);
    }
    
    /**
     * プッシュ発行
     * @param pContext
     * @param pushId
     * @param message
     * @param autoCancel
     */
    @SuppressWarnings("deprecation")
    private static void sendPush(Context pContext, int pushId, final String message, boolean autoCancel) {
        Intent intent = new Intent(pContext, AppActivity.class);
        // Tapping the notification starts AppActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(pContext, 0, intent, 0);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(pContext);
        builder.setTicker(message);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle("ぐるぐる召喚 マジカルギア");
        builder.setContentText(message);
        builder.setWhen(System.currentTimeMillis());
        // Lights, sound and vibration use the system defaults.
        builder.setDefaults(
                NotificationCompat.DEFAULT_LIGHTS | 
                NotificationCompat.DEFAULT_SOUND | 
                NotificationCompat.DEFAULT_VIBRATE);
        builder.setContentIntent(contentIntent);
        // When true, tapping the notification also removes it.
        builder.setAutoCancel(autoCancel);
        Notification notification = builder.build();
        
        NotificationManager notificationManager = (NotificationManager)pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(pushId, notification);
    }

    
}
