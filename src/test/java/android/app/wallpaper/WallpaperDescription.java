/*
 * Not the app's: a patch to the test host. Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class in its method signatures, so on SDK 35, which lacks it, WallpaperManager could not
 * load at all. The empty class lets it load; nothing here creates one.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
