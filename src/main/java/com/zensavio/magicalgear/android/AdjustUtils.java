/*
 * Builds one Adjust event at a time and sends it. Callers call setToken first, then optionally
 * addParameter and setRevenue, then trackEvent. The pending event lives in a shared static field
 * that trackEvent clears, so each event needs a fresh setToken. Calls made with no pending event
 * only log an error.
 */
package com.zensavio.magicalgear.android;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

/**
 * adjust.io統計を計測するクラス
 * 
 */
public class AdjustUtils {
    
    // AdjustEvent
    private static AdjustEvent event = null;
    
    /**
     * デフォルトを適用
     * NOTE 未実装
     * @param param
     */
    private static void applyDefault(AdjustEvent param) {
    }

    /**
     * トークン設定
     * @param token
     */
    public static void setToken(String token) {
        // Replaces any pending event, discarding the parameters and revenue already added to it.
        event = new AdjustEvent(token);
        applyDefault(event);
    }
    
    /**
     * パラメータを追加する(パラメータ設定したトークンを先に設定しておく)
     * @param key
     * @param value
     */
    public static void addParameter(String key, String value) {
        if (event != null) {
            event.addCallbackParameter(key, value);
        } else {
            Log.e(AdjustUtils.class.getName(),"Not set token yet.");
        }
    }
    
    /**
     * 決済処理
     * @param param
     */
    public static void setRevenue(double param) {
        if (event != null) {
            // Revenue is always recorded with the currency code JPY.
            event.setRevenue(param, "JPY");
        } else {
            Log.e(AdjustUtils.class.getName(),"Not set token yet.");
        }
    }
    
    
    /**
     * イベント計測
     */
    public static void trackEvent() {
        if (event != null) {
            Adjust.trackEvent(event);
            // Cleared so that later parameters cannot attach to an event already sent.
            event = null;
        } else {
            Log.e(AdjustUtils.class.getName(),"Not set token yet.");
        }
    }
}
