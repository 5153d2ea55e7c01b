package com.syverex.bencaosdesextafeira;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** Keeps decoded asset images, one instance for the whole process, so each is decoded once. */
public final class ImageLoader {
    private static ImageLoader instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        // An eighth of the memory the app may use, counted in bytes of pixels.
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        this.cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    // A cached image comes back at once; otherwise the task decodes it in the background, sets it
    // on its view itself, and null tells the caller to wait.
    public BitmapDrawable loadDrawable(String imagePath, ImageLoadTask loadTask) {
        BitmapDrawable drawable = this.cache.get(imagePath);
        if (drawable == null) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void putDrawable(String imagePath, BitmapDrawable drawable) {
        this.cache.put(imagePath, drawable);
    }
}
