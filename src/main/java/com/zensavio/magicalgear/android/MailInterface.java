/*
 * Starts AddressViewActivity from the current AppActivity. That activity runs the contact picker
 * and reports the chosen name and address to native code itself, so this method returns nothing.
 */
package com.zensavio.magicalgear.android;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;

/**
 * メール関連クラス
 *
 */
public class MailInterface {
    
    static final String TAG = "MailInterface";
    
    private static MailInterface instance = new MailInterface();

    /**
     * アドレスリストを取得（片方のみ）
     */
    public static void showAdressList() {
        // アドレスリスト画面表示
        ((Activity)AppActivity.getActivity())
        .startActivity(new Intent(((Activity)AppActivity.getActivity()).getApplicationContext(), AddressViewActivity.class));
    } 
}
