/*
 * Declares a native hook that passes an event name from Java to native code.
 */
package com.zensavio.gpublib;

public class EventDispatcherUtil {
    public static native void dispatchEvent(String name);
}
