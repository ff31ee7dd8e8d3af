/*
 * Checks whether a package has a launcher activity. It asks the package manager for every activity
 * matching MAIN plus LAUNCHER and compares each package name with the given id.
 */
package com.zensavio.gpublib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;

public class Installed {

    public static boolean isInstalled(String bundleId) {
        Activity activity = (Activity) AppActivity.getActivity();
        PackageManager pm = activity.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // A package with no launcher entry is never in this list, so isInstalled reports false for
        // it.
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent,0);
        if(pkgAppsList != null) {
            for(ResolveInfo info:pkgAppsList) {
                // Logs every launcher label at error level until a match is found.
                Log.e("INFO",info.loadLabel(pm).toString());
                if(info.activityInfo.packageName.equals(bundleId)) {
                    return true;
                }
            }
        }
        // Also reached when the query returns null.
        return false;
    }
}
