/*
 * Checks the tile menu's group 1 item, which makes the photo the wallpaper. The photo is copied
 * into a folder in the public Pictures directory named after the app, then a chooser wrapping
 * ATTACH_DATA for a MediaStore image is started. Without the storage permission a request with
 * code 2 goes out first and only a grant lets the copy run; with a rationale due, a dialog comes
 * first and only its OK button asks. When no activity can take the chooser, the photo is handed to
 * WallpaperManager and a toast follows the system's wallpaper-changed broadcast. Screens and menu
 * items come from GalleryTest's helpers.
 */
package com.syverex.bencaosdesextafeira;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    // Android keeps the legacy MediaStore, which takes _data, for apps that target 28 as this one
    // does; Robolectric's media provider models scoped storage only, so the resolver's own record
    // of inserts stands in for it.
    @Before
    public void legacyMediaStore() {
        ShadowContentResolver.registerProviderInternal("media", null);
    }

    static File copy(String name) {
        // The copy's location; the first wallpaper is named wallpaper.jpg and the next
        // wallpaper1.jpg, so an earlier copy is kept.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bênçãos de sexta-feira"), name);
    }

    static void grant() {
        // Granted on the application's shadow, so every permission check the screen makes sees it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    // The chooser must wrap an ATTACH_DATA for a MediaStore image.
    static void assertAttachChooser(Gallery186390 activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must be a row under the external images table, the MediaStore record made for
        // the copy.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void settingAWallpaperCopiesThePhotoAndOffersTheChooser() throws Exception {
        grant();
        Gallery186390 activity = GalleryTest.open();
        activity.onContextItemSelected(GalleryTest.menuItem(activity, 0, 1));
        assertArrayEquals(GalleryTest.read(activity.getAssets().open(GalleryTest.FOLDER + "photo_0.jpg")),
                GalleryTest.read(new FileInputStream(copy("wallpaper.jpg"))));
        assertAttachChooser(activity);

        // A second wallpaper, from tile 1, lands in wallpaper1.jpg with photo_1's bytes instead of
        // overwriting the first copy.
        activity.onContextItemSelected(GalleryTest.menuItem(activity, 1, 1));
        assertArrayEquals(GalleryTest.read(activity.getAssets().open(GalleryTest.FOLDER + "photo_1.jpg")),
                GalleryTest.read(new FileInputStream(copy("wallpaper1.jpg"))));
    }

    @Test
    public void withoutThePermissionOnlyAGrantSetsTheWallpaper() {
        Gallery186390 activity = GalleryTest.open();
        activity.onContextItemSelected(GalleryTest.menuItem(activity, 0, 1));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 2 is what the result handler is later called with below.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        assertFalse(copy("wallpaper.jpg").exists());
        // The system's permission screen is what starts first.
        shadowOf(activity).getNextStartedActivity();

        // -1 is PERMISSION_DENIED: nothing is copied and no screen is started.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{-1});
        assertFalse(copy("wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        grant();
        // 0 is PERMISSION_GRANTED; with the grant recorded too, the delayed copy runs and the
        // chooser follows.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
        assertTrue(copy("wallpaper.jpg").exists());
        assertAttachChooser(activity);
    }

    @Test
    public void theRationaleAsksOnlyOnOk() {
        Gallery186390 activity = GalleryTest.open();
        // With a rationale due, the menu item shows an explanation dialog and requests nothing
        // yet.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.onContextItemSelected(GalleryTest.menuItem(activity, 0, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Cancel closes the dialog; after the looper runs its click handling there is still no
        // request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onContextItemSelected(GalleryTest.menuItem(activity, 0, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK asks for the permission with the same code 2 as a direct request.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoChooserThePhotoIsStreamedAndTheChangeToasted() {
        grant();
        Gallery186390 activity = GalleryTest.open();
        // With activity checking on, nothing in the test environment resolves the chooser, so the
        // photo is expected to reach WallpaperManager directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onContextItemSelected(GalleryTest.menuItem(activity, 3, 1));
        assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(
                WallpaperManager.FLAG_SYSTEM) != null);
        // Setting the stream alone shows no toast; the message waits for confirmation.
        assertNull(ShadowToast.getLatestToast());

        // Only once the wallpaper-changed broadcast is delivered by idling the looper does the
        // success toast appear.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
