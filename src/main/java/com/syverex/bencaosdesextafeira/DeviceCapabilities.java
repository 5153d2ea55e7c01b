package com.syverex.bencaosdesextafeira;

import android.os.Build;

/** What the device can do, read from Build, since it is asked before any Context exists. */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    // Amazon's Fire launchers before Fire OS 5 (API 22) keep their own wallpaper and ignore one
    // set by an app.
    public static boolean isWallpaperUnsupported() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 22;
    }
}
