/*
 * Looks up this package's own PackageInfo from the package manager on every call and returns its
 * version code or name.
 */
package com.lordetor.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from its manifest.
 */
public class AppUtil {

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed, so the checked exception is
            // wrapped as an unchecked one instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
