/*
 * Returns the SIM operator code using a TelephonyManager fetched once from the cocos2d-x activity
 * when the class loads.
 */
package com.zensavio.gpublib;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.cocos2dx.cpp.AppActivity;

public class TelephonyUtils {
    private static Activity act = (Activity)AppActivity.getActivity();

    // TelephonyManager インスタンス取得
    private static TelephonyManager _telephonyManager = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);

    public static String getCarrierCode() {
        // The SIM operator code is the MCC followed by the MNC digits.
        return _telephonyManager.getSimOperator();
    }
}
