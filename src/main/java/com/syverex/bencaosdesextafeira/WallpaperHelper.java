package com.syverex.bencaosdesextafeira;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** Picks how a photo becomes the wallpaper on this device. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    // From KitKat on the apps that take ATTACH_DATA crop the photo to the screen, which a plain
    // setStream does not.
    public static boolean prefersChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    // Before KitKat every launcher has its own wallpaper picker; later devices that lack the
    // chooser may lack that picker as well, so they set the stream instead.
    public static boolean hasAlternativeHandler() {
        return !prefersChooser();
    }

    // Hands over to the system's wallpaper picker, where the copy in Pictures can be chosen.
    public static void openAlternativeHandler(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
