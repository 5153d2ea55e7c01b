/*
 * Drives the gallery screen under Robolectric with native graphics so decoded bitmaps carry real
 * pixels. Helpers open the screen fully set up, pump the main looper until background decodes post
 * back, find tiles, fake a long press and read streams to bytes. An image is judged correct when
 * the centre pixel of what a view shows equals the centre pixel of the asset decoded afresh. The
 * tests cover the tile count and title, each thumbnail, the guard that keeps a late image off a
 * reused view, tapping into the full photo, the tile's context menu and sharing a photo's bytes.
 */
package com.syverex.bencaosdesextafeira;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The asset folder both the grid and Gallery186390_Content build their paths from; the tests
     * prefix file names with it to open the same assets.
     */
    static final String FOLDER = "Gallery186390/gallery_0/";

    static Gallery186390 open() {
        // setup() runs create, start and resume, so the grid is laid out and its child tiles exist
        // when a test reads them.
        return Robolectric.buildActivity(Gallery186390.class).setup().get();
    }

    // Idles the main thread until the background work has posted what the condition waits for.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, after which the final assertion reports
        // the timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // The decode runs on the thread pool, but ImageLoadTask.onPostExecute is posted to the
            // main looper, which Robolectric runs only when idled; without this the tag never
            // clears.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static ImageView tile(Gallery186390 activity, int position) {
        // getChildAt counts laid-out children, which match adapter positions here because all four
        // tiles fit on screen at once.
        return (ImageView) activity.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
    }

    // The long press: the tile builds its context menu.
    static ContextMenuBuilder longPress(Gallery186390 activity, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Asking the tile view to create its context menu runs the same listener a long press
        // would, filling the builder with the tile's items.
        activity.recyclerView.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    // The item of the given group in the tile's menu, as the user picks it.
    static MenuItem menuItem(Gallery186390 activity, int position, int group) {
        ContextMenuBuilder menu = longPress(activity, position);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // A tile whose menu lacks the group fails the test here instead of returning null.
        throw new AssertionError("no item of group " + group);
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at the end of the stream, so partial reads are appended until then.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static int centreColour(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int assetColour(Gallery186390 activity, String file) throws Exception {
        // Decoded straight from assets, not through ImageLoader, so the expected colour does not
        // depend on the cache under test.
        Bitmap bitmap = BitmapFactory.decodeStream(activity.getAssets().open(FOLDER + file));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void startShowsTitleAndATileForEveryPhoto() {
        Gallery186390 activity = open();
        assertEquals("Bênçãos de sexta-feira", activity.getSupportActionBar().getTitle().toString());
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(4, activity.recyclerView.getChildCount());
    }

    @Test
    public void everyTileShowsItsOwnThumbnail() throws Exception {
        Gallery186390 activity = open();
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery186390_photo_index_files);
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView tile = tile(activity, i);
            // The tag clears either at once on a cache hit or when the task sets the image, so a
            // null tag means the thumbnail is in place.
            waitFor(() -> tile.getTag() == null);
            assertEquals(assetColour(activity, thumbnails[i]), centreColour(tile));
        }
    }

    @Test
    public void aLateImageIsNotSetOnAViewBoundToAnotherPath() throws Exception {
        Gallery186390 activity = open();
        ImageView recycled = new ImageView(activity);
        // The view is tagged with thumb_1 while the task below carries thumb_0, as when a tile is
        // rebound before its old decode ends.
        recycled.setTag(FOLDER + "thumb_1.jpg");
        ImageLoadTask late = new ImageLoadTask(recycled, FOLDER + "thumb_0.jpg");
        // get() blocks until doInBackground finishes; idling then runs onPostExecute, which must
        // find the tag mismatch and leave the view untouched.
        late.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ImageLoader.getInstance(activity)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recycled.getDrawable());
        assertEquals(FOLDER + "thumb_1.jpg", recycled.getTag());
    }

    @Test
    public void tappingATileOpensThatPhoto() throws Exception {
        Gallery186390 activity = open();
        activity.recyclerView.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery186390_Content.class.getName(), started.getComponent().getClassName());
        // The tapped child's position travels as index_position; the content screen turns 1 into
        // FOLDER plus photo_files[1], which the colour check expects to be photo_1.jpg.
        assertEquals(1, started.getIntExtra("index_position", -1));
        // The content screen is built from the intent the tap produced, so it reads the same index
        // the grid sent.
        Gallery186390_Content content = Robolectric.buildActivity(Gallery186390_Content.class, started).setup().get();
        ImageView photo = (ImageView) content.findViewById(R.id.photo);
        waitFor(() -> photo.getTag() == null);
        assertEquals(assetColour(activity, "photo_1.jpg"), centreColour(photo));
    }

    @Test
    public void theMenuOffersWallpaperAndShareForTheTile() {
        Gallery186390 activity = open();
        ContextMenuBuilder menu = longPress(activity, 2);
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        // Two items, group 1 then group 3, both with item id 2 on the tile at position 2; the
        // other tests pick items by group.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());
    }

    @Test
    public void sharingHandsOutTheThirdPhotosBytes() throws Exception {
        Gallery186390 activity = open();
        // Group 3 on tile 2 is the share item; it should start a chooser wrapping an image/jpeg
        // ACTION_SEND.
        activity.onContextItemSelected(menuItem(activity, 2, 3));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI resolves through the content resolver to the JPEG type and to exactly the
        // bytes of photo_2.jpg.
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
        assertArrayEquals(read(activity.getAssets().open(FOLDER + "photo_2.jpg")),
                read(activity.getContentResolver().openInputStream(stream)));
    }
}
