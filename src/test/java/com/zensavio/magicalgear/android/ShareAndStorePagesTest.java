/*
 * Calls the sharing and page-opening helpers on a fresh AppActivity. Each one is checked by the
 * ACTION_VIEW intent it starts, read in order from the shadow activity.
 */
package com.zensavio.magicalgear.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing to LINE, the official chat, the store review page and plain URLs, as the native game
 * calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndStorePagesTest {
    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Reads the next started activity, so each call checks exactly one launch, in order.
     */
    private void assertStartedView(String url) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }

    @Test
    public void lineGetsTheEncodedMessageWhenInstalledElseItsStorePageOpens() throws Exception {
        // LINE is not installed yet, so no message is sent and its store listing opens instead.
        LineInterface.postMsg("Join me & play");
        assertStartedView("https://play.google.com/store/apps/details?id=jp.naver.line.android");

        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(activity.getPackageManager()).installPackage(line);
        LineInterface.postMsg("Join me & play");
        assertStartedView("line://msg/text/Join+me+%26+play");
    }

    @Test
    public void chatReviewAndWebPagesOpen() {
        LobiInterface.showOfficialChat("https://example.com/chat");
        assertStartedView("https://example.com/chat");
        ReviewInterface.openWebView("https://example.com/help");
        assertStartedView("https://example.com/help");
        ReviewInterface.openReviewPage();
        // The market URI carries the app's own package name.
        assertStartedView("market://details?id=com.zensavio.magicalgear.android");
    }
}
