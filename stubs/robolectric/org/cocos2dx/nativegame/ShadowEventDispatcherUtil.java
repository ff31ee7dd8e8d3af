package org.cocos2dx.nativegame;

import android.util.Log;

import com.zensavio.gpublib.EventDispatcherUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game's side of EventDispatcherUtil: records and logs each event.
 */
@Implements(EventDispatcherUtil.class)
public class ShadowEventDispatcherUtil {
    public static final List<String> events = new ArrayList<String>();

    @Implementation
    public static void dispatchEvent(String name) {
        Log.i("NativeGame", "dispatchEvent " + name);
        events.add(name);
    }
}
