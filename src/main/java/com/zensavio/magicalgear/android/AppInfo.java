/*
 * Static helpers that read app string resources and measure how much of the display height lies
 * outside the usable window. All of them use the activity taken from AppActivity when the class is
 * first loaded.
 */
package com.zensavio.magicalgear.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import java.lang.reflect.Method;

import org.cocos2dx.cpp.AppActivity;

public class AppInfo {
    /**
     * Captured once at class initialization, so every method uses this same activity.
     */
    private static Activity act = (Activity) AppActivity.getActivity();

    public static String getAppName() {
        return act.getString(R.string.app_name);
    }

    public static String getHockeyappAppId() {
        return act.getString(R.string.hockeyapp_app_id);
    }

    /**
     * Returns the real display height minus the usable height; for example, a real height of 1920
     * and a usable height of 1794 give 126.
     */
    @SuppressLint("NewApi")
    public static float getViewHiddenHeight() {
        Display display = act.getWindowManager().getDefaultDisplay();

        // 現在表示に使えるディスプレイのサイズを取得する
        Point displaySize = new Point(0, 0);
        display.getSize(displaySize);

        // 裏画面を含む表示可能なディスプレイのサイズを取得する
        Point real = new Point(0, 0);
        // API 17 and up use getRealSize, and API 13 to 16 reach the raw size by reflection. Below
        // 13, or when reflection throws, real stays (0, 0) and the result is minus the usable
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(real);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                int width = (Integer) getRawWidth.invoke(display);
                int height = (Integer) getRawHeight.invoke(display);
                real.set(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 隠れている領域の高さを算出する
        return real.y - displaySize.y;
    }

}
