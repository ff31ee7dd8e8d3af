/*
 * Runs AdjustUtils against the Adjust SDK in offline mode and checks both what it refuses and what
 * it queues. Refusals are counted from log entries under the tag named after AdjustUtils. Queued
 * events are read back from the SDK's package queue file in the app's files directory.
 */
package com.zensavio.magicalgear.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Analytics events through the real Adjust SDK, which App configures at start.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustUtilsTest {
    @Test
    public void eventIsTrackedWithParameterAndYenRevenueOnlyAfterSetToken() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // App ships a placeholder token, which the SDK refuses; this test configures a valid one.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        Adjust.onCreate(new AdjustConfig(activity.getApplication(), "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX));
        Adjust.setOfflineMode(true);

        AdjustUtils.trackEvent();
        AdjustUtils.setToken("abc123");
        AdjustUtils.addParameter("item", "gem_pack");
        AdjustUtils.setRevenue(120);
        AdjustUtils.trackEvent();
        AdjustUtils.addParameter("item", "late");
        AdjustUtils.setRevenue(1);
        AdjustUtils.trackEvent();

        // Four refusals are expected. One is the call before setToken. The other three are the
        // calls after the tracked event, which shows that tracking uses up the token.
        int refused = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdjustUtils.class.getName())) {
            refused += item.msg.equals("Not set token yet.") ? 1 : 0;
        }
        assertEquals(4, refused);

        File queueFile = new File(activity.getFilesDir(), "AdjustIoPackageQueue");
        String queue = "";
        // The SDK writes its queue on its own thread. The file is therefore polled up to 500 times
        // at 10 ms intervals, about five seconds, until an event path appears.
        for (int i = 0; i < 500 && !queue.contains("/event"); i++) {
            Thread.sleep(10);
            queue = queueFile.exists() ? new String(Files.readAllBytes(queueFile.toPath()), StandardCharsets.ISO_8859_1) : "";
        }
        // setRevenue(120) is expected to appear as yen with the token attached. The parameter
        // added after the token was used up never reaches the queue.
        assertTrue(queue.contains("(120.00000 JPY, 'abc123')"));
        assertTrue(queue.contains("{\"item\":\"gem_pack\"}"));
        assertFalse(queue.contains("late"));
    }
}
