package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.google.example.games.basegameutils.GameHelper;
import com.pushwoosh.PushManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Launcher activity: shows the game view and joins the Play Games and push helpers.
 */
public class AppActivity extends Activity {
    // The running activity, which the JNI-called utility classes use
    private static AppActivity activity = null;
    private GameHelper gameHelper = null;

    public static Object getActivity() {
        return activity;
    }

    public GameHelper getGameHelper() {
        return gameHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(new Cocos2dxGLSurfaceView(this));
        gameHelper = new GameHelper(this);
        PushwooshHelper.getInstance().initialize(this, PushManager.getInstance(this));
    }
}
