/*
 * Static helpers that check whether another package is installed and open a package's store page.
 */
package com.fenlatra.games.puzzle.girlsbedding.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether the lookup succeeds matters, and
            // NameNotFoundException is the not-installed case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page of the package, the same link that ModesActivity.shareApp sends.
     */
    public static void openApp(Context context, String packageName) {
        // The package name is appended unencoded, e.g. "com.example.puzzle.cities" gives the
        // details URL that the menu test expects.
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        context.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
