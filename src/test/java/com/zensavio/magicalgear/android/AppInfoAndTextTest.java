/*
 * Checks AppInfo's resource and display values, the percent-escape helper and the clipboard copy
 * on a fresh AppActivity. Static activity fields and main-looper posting are handled in each test
 * before values are read.
 */
package com.zensavio.magicalgear.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * App facts, percent escapes and the clipboard, as the native game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoAndTextTest {
    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void appFactsComeFromResourcesAndTheDisplay() {
        // Each test is a new start: the class holds the activity of this start, as in a new process
        ReflectionHelpers.setStaticField(AppInfo.class, "act", activity);
        assertEquals("Sample Game", AppInfo.getAppName());
        assertEquals("YOUR_HOCKEYAPP_APP_ID", AppInfo.getHockeyappAppId());

        // The hidden height is the real height minus the usable height: 1920 − 1794 = 126.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(1920);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setHeight(1794);
        assertEquals(126f, AppInfo.getViewHiddenHeight(), 0f);
    }

    @Test
    public void percentEscapesKeepOnlyPlainPrintableAscii() throws Exception {
        // The space becomes %20 and the slash is kept. The one non-ASCII character becomes its
        // three UTF-8 bytes, each written as %XX.
        assertEquals("a%20b/%E3%81%82", ReviewInterface.stringByAddingPercentEscapesUsingEncoding("a b/あ", "UTF-8"));
        // Each of these ASCII punctuation characters and the newline is escaped, while the tilde
        // passes through unchanged.
        assertEquals("%22%25%3C%3E%5B%5C%5D%5E%60%7B%7C%7D%0A~", ReviewInterface.stringByAddingPercentEscapesUsingEncoding("\"%<>[\\]^`{|}\n~", "UTF-8"));
    }

    @Test
    public void textIsCopiedToTheClipboard() {
        ReviewInterface.copyToClipBorad("ID: 1234");
        // The copy is posted to the main looper, so the looper must run before the clipboard holds
        // the text.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ID: 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
