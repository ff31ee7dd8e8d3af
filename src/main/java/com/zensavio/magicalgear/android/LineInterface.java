package com.zensavio.magicalgear.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.cocos2dx.cpp.AppActivity;

/**
 * LINEアプリを開くクラス
 */
public class LineInterface {
    static final String TAG = "LineInterface";
    
    private static LineInterface instance = new LineInterface();
    
    //Lineがインストールされているか確認する
    public static boolean appInstalled(Context context,String packageName) {
        // Returns true only if the package manager knows the package.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try{
            pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            installed=true;
        }catch(PackageManager.NameNotFoundException ex){
            installed=false;
        }
        return installed;
    }

    public static void postMsg(String msg) throws URISyntaxException {
        Log.e("", "postMsg");
        final String appName = "jp.naver.line.android";
        
        boolean isLineInstalled = appInstalled((Activity) AppActivity.getActivity(), appName);
        // Becomes true only after the message intent starts without throwing, and decides whether
        // the store fallback runs.
        boolean byeMarket = false;
        
        //アプリが有る場合に実行
        if(isLineInstalled) {
            String EncString = "";
            try {
                // URLEncoder turns spaces into '+' and other unsafe characters into %XX, so "hi
                // there" becomes "hi+there".
                EncString = URLEncoder.encode(msg, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            //対応していない文字もあるので、エンコードしてしまう
            Intent intent = Intent.parseUri(("line://msg/text/"+EncString), Intent.URI_INTENT_SCHEME);
            
        
            try {
                ((Activity)AppActivity.getActivity()).startActivity(intent);
                byeMarket = true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        
        //起動にしっぱいした場合
        if(!byeMarket) {
            // Store page for the same package name, opened as a plain view intent.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ appName));
            try {
                ((Activity)AppActivity.getActivity()).startActivity(intent);
          
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
