/*
 * Checks the small device-query helpers the native game calls: event dispatch, installed-app
 * lookup, memory and storage figures, and the SIM carrier code. Each test builds a new AppActivity
 * and first clears the recorded events. The install helper adds packages to the shadow package
 * manager. Storage and SIM values are injected through Robolectric shadows before the helper under
 * test reads them.
 */
package com.zensavio.gpublib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.nativegame.ShadowEventDispatcherUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Events to the native game, installed apps, memory, storage and the SIM carrier.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {
    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowEventDispatcherUtil.events.clear();
    }

    /**
     * Registers a package. When withLauncher is true, it also gives the package a component with a
     * MAIN intent filter in the LAUNCHER category. Without that second step, the package exists
     * but has no launcher entry.
     */
    private void install(String packageName, boolean withLauncher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        if (withLauncher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void eventReachesTheNativeGame() {
        EventDispatcherUtil.dispatchEvent("resume");
        assertEquals("resume", ShadowEventDispatcherUtil.events.get(0));
    }

    @Test
    public void onlyAppsWithALauncherEntryCountAsInstalled() {
        install("com.example.launchable", true);
        install("com.example.service", false);
        assertTrue(Installed.isInstalled("com.example.launchable"));
        assertFalse(Installed.isInstalled("com.example.service"));
        assertFalse(Installed.isInstalled("com.example.missing"));
    }

    @Test
    public void memoryAndStorageFigures() {
        long nativeHeap = Debug.getNativeHeapAllocatedSize();
        long used = Memory.getUsedMemory();
        // Only bounds are checked, since heap sizes move between calls. The used figure must
        // include the native heap and exceed it by no more than the Java heap's current total.
        assertTrue(used >= nativeHeap && used - nativeHeap <= Runtime.getRuntime().totalMemory());
        assertEquals(Runtime.getRuntime().maxMemory(), Memory.getMaxMemory());

        // Robolectric's StatFs shadow uses 4096-byte blocks. So 1310720 available blocks are
        // 1310720 × 4096 bytes, or the 5242880 KiB expected below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1310720, 1310720);
        assertEquals(5242880, Memory.storageAvailableKiloByte());
    }

    @Test
    public void carrierCodeIsTheSimOperator() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Each test is a new start: the class holds the activity of this start, as in a new process
        ReflectionHelpers.setStaticField(TelephonyUtils.class, "_telephonyManager", telephony);
        // Before any SIM operator is set, the carrier code is expected to be an empty string, not
        // null.
        assertEquals("", TelephonyUtils.getCarrierCode());
        shadowOf(telephony).setSimOperator("44010");
        assertEquals("44010", TelephonyUtils.getCarrierCode());
    }
}
