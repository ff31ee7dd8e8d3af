/*
 * Opens the given URL with an ACTION_VIEW intent from the current AppActivity and lets the system
 * choose the app. Failures, such as a null URL or no app for the URI, are printed and ignored.
 */
package com.zensavio.magicalgear.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.cocos2dx.cpp.AppActivity;

/**
 * Lobiアプリを開くクラス
 */
public class LobiInterface {
    static final String TAG = "LobiInterface";
    
    private static LobiInterface instance = new LobiInterface();
    
    public static void showOfficialChat(String url) {
        Log.e("", "showOfficialChat");
        try {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ((Activity)AppActivity.getActivity()).startActivity(intent);  
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
