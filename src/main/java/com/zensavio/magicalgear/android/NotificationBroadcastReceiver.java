package com.zensavio.magicalgear.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that NotificationUtil.sendTimePush sets and posts its message.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtil.sendPush(context, intent.getStringExtra(NotificationInterface.EXTRA_MESSAGE));
    }
}
