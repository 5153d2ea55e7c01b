package com.syverex.bencaosdesextafeira;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Finds the theme a screen runs under. */
public final class ColorResolver {
    private ColorResolver() {
    }

    // The manifest's theme of the activity, or the application's where the activity sets none.
    public static int resolveTheme(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
