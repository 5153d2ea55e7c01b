/*
 * Shows a grid of photo thumbnails taken from the app's assets, and lets the user open a photo in
 * a detail screen, set it as wallpaper or share it. PhotoAdapter reads the file names from a
 * string array, and each holder reports taps and builds a context menu whose item ids carry the
 * adapter position. Menu choices go to onContextItemSelected: sharing sends a content URI built
 * from the asset path, while wallpaper first checks the storage permission and then calls
 * setWallpaper. setWallpaper either copies the asset into the public Pictures folder, registers it
 * with the media store and offers a chooser, or streams the asset straight to WallpaperManager.
 * The wallpaperPending flag links these calls to WallpaperReceiver, which shows a success toast
 * only for a change this screen started.
 */
package com.syverex.bencaosdesextafeira;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery186390 extends AndromoActivity implements ItemClickListener {
    /**
     * Set once in the static block and read by PhotoViewHolder and the menu handlers; when false,
     * no wallpaper menu entry is offered and every wallpaper method returns early.
     */
    private static boolean wallpaperEnabled;
    private static boolean shareEnabled;
    private static final AndromoActivity.ParentChecker parentChecker;

    /**
     * Binds one thumbnail per entry of the index file array; thumbnailSize is the computed column
     * width, so each cell is a square that fills its column.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoFilesArrayId;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        private ImageLoader imageLoader;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            // This index array drives the grid, while getPhotoPath reads a separate photo file
            // array with the same positions, so the two arrays must stay aligned entry for entry.
            this.photoFilesArrayId = R.array.Gallery186390_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * A holder without a thumbnail view is left blank rather than failing the bind.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (!(photoViewHolder == null || photoViewHolder.thumbnail == null)) {
                String imagePath = "Gallery186390/gallery_0/" + this.photoFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail, imagePath);
                // The tag records which path the view is waiting for; it is cleared when the
                // loader hands back a drawable at once.
                photoViewHolder.thumbnail.setTag(imagePath);
                BitmapDrawable drawable = this.imageLoader.loadDrawable(imagePath, loadTask);
                // A null drawable means the image is not ready yet, so the view keeps its tag and
                // is left to loadTask.
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, this.thumbnailSize, this.clickListener);
        }

        /**
         * Turns a tap into onItemClick and a long press into a context menu; both read
         * getAdapterPosition at event time so the position matches the current data.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // Without either feature there is nothing to offer, so no context menu listener is
                // attached and long presses do nothing here.
                if (Gallery186390.wallpaperEnabled || Gallery186390.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a square cell of thumbnailSize by thumbnailSize pixels.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            public final void onClick(View v) {
                int position = getAdapterPosition();
                if (this.clickListener != null) {
                    this.clickListener.onItemClick(position);
                }
            }

            /**
             * The adapter position is stored as the menu item id and the group id names the
             * action: group 1 for wallpaper and group 3 for sharing, matching the switch in
             * onContextItemSelected.
             */
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery186390.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery186390.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    static {
        // Wallpaper support depends on the device, while sharing is switched on here.
        Gallery186390.wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
        Gallery186390.shareEnabled = true;
        parentChecker = new AndromoActivity.ParentChecker();
    }

    /**
     * -1 means no photo is selected.
     */
    private int selectedIndex = -1;
    /**
     * -1 means no theme has been resolved yet; onCreate fills it in once.
     */
    int themeId = -1;
    PhotoAdapter adapter;
    int permissionRequestCode;
    /**
     * Set true just before a wallpaper is applied directly and cleared by WallpaperReceiver or by
     * a failure, so the success toast appears only for this screen's own request.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Holds the photo position while the permission prompt is open, because
     * onRequestPermissionsResult receives no menu item.
     */
    private int pendingItemId;
    /**
     * Computed in onCreate; also passed to the adapter as the thumbnail size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects a spaced grid; 0 or any other value gives a single-column list.
     */
    private int layoutMode = 1;

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery186390_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position taken when the menu was built, and the group id selects
     * the action.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // getAdapterPosition gives NO_POSITION when the holder has no position, so such items are
        // left to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (!Gallery186390.wallpaperEnabled) {
                    return true;
                }
                // The position and request code are kept so the permission callback can resume the
                // same wallpaper request.
                this.permissionRequestCode = 2;
                this.pendingItemId = itemId;
                boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    // When the system says a reason should be shown, a dialog explains it first
                    // and the OK button triggers the request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String requestMessage = this.getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Cancel closes the dialog without asking for the permission.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery186390.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            Gallery186390.this.permissionRequestCode);
                                }
                            }
                        };
                        new AlertDialog.Builder(this).setMessage(requestMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        return true;
                    }
                    // Request code 2 is the one onRequestPermissionsResult looks for.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return true;
                }
                // Permission is already held, so the wallpaper is set at once.
                this.setWallpaper(this.pendingItemId);
                return true;
            case 2:
                return true;
            case 3:
                if (!Gallery186390.shareEnabled) {
                    return true;
                }
                // For a position with an empty photo entry, no intent is built and nothing is
                // started.
                Intent shareIntent = null;
                if (Gallery186390.shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetPath = this.getPhotoPath(itemId);
                    if (assetPath != "") {
                        // The asset path is appended to the content provider's base URI, so the
                        // receiving app reads the image from the provider instead of a file.
                        String contentPath = "content://com.syverex.bencaosdesextafeira.provider.FileAssetProvider/" + assetPath;
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentPath));
                        shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent == null) return true;
                this.startActivity(shareIntent);
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    /**
     * Registers the wallpaper receiver first, then sizes the grid from the display and attaches
     * the adapter, and finally loads the ad.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This receiver is unregistered in onDestroy; the two calls must stay paired.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.themeId == -1) {
            this.themeId = ColorResolver.resolveTheme(this);
        }
        this.setToolbarTitle(R.string.Gallery186390_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example: on a 1000 by 1800 display, the start width is min(333, 600) = 333
            // and 1000 / 333 gives 3 columns.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.columnWidth;
            // Integer division dropped a remainder, so one more column is added: 3 < 1000 / 333.0
            // = 3.003 gives 4 columns.
            if (this.columnCount < (double) display.getWidth() / this.columnWidth) {
                ++this.columnCount;
            }
            // The width is then spread evenly over the columns: 1000 / 4 = 250 pixels each, so the
            // thumbnails fill the full width.
            this.columnWidth = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.columnWidth, this);
            // Spacing is added only in grid mode.
            if (this.layoutMode == 1) {
                this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 is the wallpaper storage request; other codes go to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty result or a denial leaves the request dropped without a message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setWallpaper(this.pendingItemId);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Reacts to every wallpaper change broadcast but only speaks when wallpaperPending is set,
     * then clears the flag so later changes stay silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (Gallery186390.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery186390.this.wallpaperPending = false;
            }
        }
    }

    /**
     * itemId is an adapter position that is used to index the photo file array.
     */
    private void setWallpaper(int itemId) {
        if (!Gallery186390.wallpaperEnabled) {
            return;
        }
        // Most devices take the chooser path; the direct stream below runs only on older systems
        // when WallpaperHelper does not prefer a chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            this.setWallpaperViaChooser(itemId);
            return;
        }
        String assetPath = this.getPhotoPath(itemId);
        if (assetPath != "") {
            try {
                // The flag is raised before setStream so the change broadcast that follows can
                // show the success toast.
                this.wallpaperPending = true;
                InputStream imageStream = this.getResources().getAssets().open(assetPath);
                WallpaperManager.getInstance(this).setStream(imageStream);
                this.getActivityTitleForAnalytics();
            } catch (IOException e) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the asset to public storage so another app can open it, looks up or creates its media
     * store entry, and offers the result to any app that accepts ACTION_ATTACH_DATA; if none
     * exists, it falls back to the direct method.
     */
    private void setWallpaperViaChooser(int itemId) {
        if (!Gallery186390.wallpaperEnabled) {
            return;
        }
        String assetPath = this.getPhotoPath(itemId);
        if (assetPath == "") {
            return;
        }
        // Passing true gives the copy the base name "wallpaper" instead of the asset's own name.
        Uri imageUri = this.copyAssetToPictures(itemId, Gallery186390.wallpaperEnabled);
        if (imageUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        // The copy has a file URI whose path is turned back into a File for the media store
        // lookup.
        Uri mediaUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
        if (mediaUri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // The grants let the chosen app use mediaUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getActivityTitleForAnalytics();
        try {
            this.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            if (WallpaperHelper.hasAlternativeHandler()) {
                WallpaperHelper.openAlternativeHandler(this);
                return;
            }
            // A NullPointerException in this fallback is caught and ends the method with no
            // message.
            try {
                if (assetPath != "") {
                    try {
                        // The stream is closed in the finally block whether or not setStream
                        // succeeds.
                        this.wallpaperPending = true;
                        InputStream imageStream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e1) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (NullPointerException e2) {
            }
        }
    }

    /**
     * Returns the asset path for a position, or an empty string when that array entry is empty;
     * callers treat the empty string as "no photo".
     */
    private String getPhotoPath(int itemId) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery186390_photo_files);
        if (!"".equals(photoFiles[itemId])) {
            return "Gallery186390/gallery_0/" + photoFiles[itemId];
        }
        return "";
    }

    /**
     * Opens the detail activity, found by name, passing the tapped position as "index_position";
     * if the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class detailClass = Class.forName("com.syverex.bencaosdesextafeira.Gallery186390_Content");
            Intent detailIntent = new Intent(this, detailClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);
            Navigator.startActivity(this, detailIntent);
        } catch (ClassNotFoundException ex) {
            return;
        }
    }

    /**
     * Copies one photo asset into an app folder under the public Pictures directory and returns a
     * file URI for the copy, or null when there is no photo or the copy fails.
     */
    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        String assetPath = this.getPhotoPath(position);
        Uri targetUri = null;
        File targetFile = null;
        Uri imageUri;
        String fileBase;
        String fileExt;
        String targetDirPath;
        File targetDir;
        if (assetPath != "") {
            imageUri = Uri.parse(assetPath);
            if (imageUri == null) {
                return null;
            }
            // Worked example: for "Gallery186390/gallery_0/p7.jpg" the last segment is "p7.jpg"
            // and the extension is ".jpg".
            fileBase = imageUri.getLastPathSegment();
            fileExt = fileBase.substring(fileBase.lastIndexOf("."));
            // For wallpaper, only the extension is kept, so the copy becomes "wallpaper.jpg", or
            // "wallpaper1.jpg" and so on if that name is taken.
            if (forWallpaper) {
                if (fileBase == null || "".equals(fileBase)) {
                    fileBase = "wallpaper";
                    fileExt = ".jpg";
                } else {
                    fileExt = fileBase.substring(fileBase.lastIndexOf("."));
                    fileBase = "wallpaper";
                }
            } else {
                if (fileBase == null || "".equals(fileBase)) {
                    fileBase = "image";
                    fileExt = ".jpg";
                }
            }
            // Newer systems give the public Pictures directory directly; older ones build the same
            // path by hand from external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bênçãos de sexta-feira");
            } else {
                targetDirPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bênçãos de sexta-feira";
                targetDir = new File(targetDirPath);
            }
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            targetDirPath = targetDir.getAbsolutePath();
            if (targetDirPath != null) {
                targetDirPath = uniqueFileUri(targetDirPath, fileBase, fileExt);
            }
            if (targetDirPath != null) {
                targetUri = Uri.parse(targetDirPath);
                if (targetUri != null) {
                    targetFile = new File(targetUri.getPath());
                }
            }
            if (targetFile != null) {
                try {
                    copyStream(this.getResources().getAssets().openFd(assetPath), targetFile);
                    // The media scanner broadcast asks the system to index the new file so it
                    // appears in galleries.
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy is removed, so no partial file is handed on as the photo.
                    targetFile.delete();
                    return null;
                }
            }
            // On success the copy's file URI replaces the asset URI as the return value.
            imageUri = targetUri;
        } else {
            imageUri = null;
        }
        return imageUri;
    }

    /**
     * Finds the media store row whose _data column equals the file's absolute path and returns its
     * content URI; otherwise it inserts a row for an existing file, or returns null when the file
     * is absent.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        final String path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Only the first matching row is used, and the cursor is closed before returning.
            int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Counts up from the plain name until a free one is found: photo.jpg, then photo1.jpg, then
     * photo2.jpg.
     */
    private static String uniqueFileUri(String baseDir, String baseName, String ext) {
        int number = 0;
        String fileName = baseName + ext;
        File file = new File(baseDir, fileName);
        while (file.exists()) {
            ++number;
            fileName = baseName + number + ext;
            file = new File(baseDir, fileName);
        }
        return "file://" + baseDir + File.separator + fileName;
    }

    /**
     * Copies the asset byte for byte into destFile through an 8 KB buffer, and closes both streams
     * on success and on failure.
     */
    private static void copyStream(AssetFileDescriptor srcFd, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buff = new byte[0x2000];
            is = new BufferedInputStream(srcFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                // read returns -1 at end of stream; any other count is written out as is,
                // including a short final block.
                int read = is.read(buff);
                if (read == -1) {
                    break;
                }
                os.write(buff, 0, read);
            }
        } catch (Throwable th) {
            // On any failure both streams are closed before the original error is thrown again; an
            // IOException from closing is thrown in its place.
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
            throw th;
        }
        // Normal path: the streams are closed only after the whole asset has been copied.
        try {
            is.close();
            os.close();
        } catch (IOException e3) {
            e3.printStackTrace();
            throw e3;
        }
    }
}
