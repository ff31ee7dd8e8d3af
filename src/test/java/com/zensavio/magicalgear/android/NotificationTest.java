/*
 * Drives NotificationInterface and NotificationUtil as the native game would. Results are checked
 * in the shadow NotificationManager, AlarmManager and SharedPreferences. Immediate messages are
 * posted at once under the app-name resource id. Delayed messages become RTC_WAKEUP alarms whose
 * broadcast carries the text to NotificationBroadcastReceiver. GCM registration hands its id to
 * the game through ShadowNotificationInterface and saves it with the app version. Setup clears the
 * recorded ids and the static regid, because both outlive a test.
 */
package com.zensavio.magicalgear.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.nativegame.ShadowNotificationInterface;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Local notifications and GCM registration, called as the native game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private AppActivity activity;
    private NotificationManager notifications;
    private AlarmManager alarms;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowNotificationInterface.registerIds.clear();
        NotificationInterface.regid = "";
    }

    @Test
    public void immediateNotificationIsPostedAndReplacedByTheNext() {
        // A delay of 0 posts the notification straight away instead of setting an alarm.
        NotificationInterface.sendNotification(0, "Stamina is full");

        Notification posted = shadowOf(notifications).getNotification(R.string.app_name);
        assertEquals("Stamina is full", posted.tickerText.toString());
        assertEquals("Stamina is full", shadowOf(posted).getContentText().toString());
        assertEquals("ぐるぐる召喚 マジカルギア", shadowOf(posted).getContentTitle().toString());
        assertEquals(R.drawable.icon, posted.icon);
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(AppActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Posting again under the same id replaces the notification, so the count stays at one and
        // shows the newer text.
        NotificationInterface.sendNotification(0, "Gift arrived");
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Gift arrived",
                shadowOf(shadowOf(notifications).getNotification(R.string.app_name)).getContentText().toString());
    }

    @Test
    public void scheduledNotificationIsPostedWhenTheAlarmFires() {
        long before = System.currentTimeMillis();
        // The delay is in minutes: 90 becomes 90 × 60 × 1000 = 5400000 ms from now, checked with
        // one minute of slack.
        NotificationInterface.sendNotification(90, "Come back");

        assertEquals(0, shadowOf(notifications).size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (before + 90 * 60 * 1000L)) < 60 * 1000L);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationBroadcastReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("Come back", broadcast.getStringExtra(NotificationInterface.EXTRA_MESSAGE));

        shadowOf(alarms).fireAlarm(alarm);
        // The receiver runs on the main looper, which must be idled before the notification
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Come back",
                shadowOf(shadowOf(notifications).getNotification(R.string.app_name)).getContentText().toString());
    }

    @Test
    public void cancelRemovesOnlyThatMessagesAlarm() {
        NotificationInterface.sendNotification(90, "Come back");
        NotificationInterface.sendNotification(30, "Stamina is full");

        // Alarms are told apart by their message, so cancelling one text leaves the other text's
        // alarm scheduled.
        NotificationInterface.cancelNotification("Come back");

        List<ShadowAlarmManager.ScheduledAlarm> left = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals("Stamina is full",
                shadowOf(left.get(0).operation).getSavedIntent().getStringExtra(NotificationInterface.EXTRA_MESSAGE));
    }

    @Test
    public void uniqueAndNonCancellingPushes() {
        NotificationUtil.sendUniquePush(activity, "Event starts", true);
        NotificationUtil.sendUniquePush(activity, "Event starts", true);
        // Both unique pushes with the same text are kept, so each must get its own notification
        // id.
        assertEquals(2, shadowOf(notifications).size());

        NotificationUtil.sendPush(activity, "Stays", false);
        Notification kept = shadowOf(notifications).getNotification(R.string.app_name);
        // With false as the last argument, the auto-cancel flag is left off.
        assertEquals(0, kept.flags & Notification.FLAG_AUTO_CANCEL);
    }

    @Test
    public void gcmWithoutPlayServicesShowsTheErrorDialog() {
        // Without the Play services package installed, initGCMPush returns false, shows an error
        // dialog and starts no registration task.
        assertFalse(NotificationInterface.initGCMPush());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(NotificationInterface.registtask);
    }

    @Test
    public void gcmRegistrationReachesTheGameAndIsStoredPerAppVersion() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);

        assertTrue(NotificationInterface.initGCMPush());
        // The task runs off the main thread and finishes on it. The loop therefore idles the main
        // looper every 10 ms, for up to about five seconds, until registtask is cleared.
        for (int i = 0; i < 500 && NotificationInterface.registtask != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, ShadowNotificationInterface.registerIds.size());
        String id = ShadowNotificationInterface.registerIds.get(0);
        assertNotEquals("", id);
        SharedPreferences prefs = activity.getSharedPreferences("AppActivity", Context.MODE_PRIVATE);
        assertEquals(id, prefs.getString(NotificationInterface.PROPERTY_REG_ID, ""));
        // The id is stored with version 22. A second call while that version is stored returns
        // false.
        assertEquals(22, prefs.getInt("appVersion", 0));
        assertFalse(NotificationInterface.initGCMPush());

        // With the stored version changed to 21, initGCMPush returns true again. Yet no task is
        // left running and no second id reaches the game.
        prefs.edit().putInt("appVersion", 21).commit();
        assertTrue(NotificationInterface.initGCMPush());
        assertNull(NotificationInterface.registtask);
        assertEquals(1, ShadowNotificationInterface.registerIds.size());
    }
}
