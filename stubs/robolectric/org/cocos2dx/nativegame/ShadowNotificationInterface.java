package org.cocos2dx.nativegame;

import android.util.Log;

import com.zensavio.magicalgear.android.NotificationInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game's side of NotificationInterface: records and logs each
 * registration id it receives.
 */
@Implements(NotificationInterface.class)
public class ShadowNotificationInterface {
    public static final List<String> registerIds = new ArrayList<String>();

    @Implementation
    public static void nativeSendRegisterId(String registerId) {
        Log.i("NativeGame", "nativeSendRegisterId " + registerId);
        registerIds.add(registerId);
    }
}
