/*
 * Configures the Adjust SDK once when the process starts, before any activity, using the
 * production environment and INFO logging.
 */
package com.zensavio.magicalgear.android;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

/**
 * adjust.io定義
 * 全体で最初に読み込まれるAPP読み込み
 *
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        
        // AdjustConfig ( Adjust.onCreate()を呼び出す必要あり)
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        // The config only takes effect once it is passed to Adjust.onCreate below.
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        
        // ログレベルを設定します
        config.setLogLevel(LogLevel.INFO);
        
        // Apply your app token and environment.
        Adjust.onCreate(config);
    }
}
