package com.syverex.bencaosdesextafeira;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Decodes one asset image off the main thread for one ImageView. */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String imagePath;

    public ImageLoadTask(ImageView imageView, String imagePath) {
        this.imageView = imageView;
        this.imagePath = imagePath;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loaders) {
        Resources resources = this.imageView.getResources();
        InputStream in = null;
        try {
            in = resources.getAssets().open(this.imagePath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            loaders[0].putDrawable(this.imagePath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // The image is decoded already.
                }
            }
        }
    }

    // A recycled view may have been bound to another path meanwhile; its tag then names that path
    // and this late image must not be shown on it.
    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && this.imagePath.equals(this.imageView.getTag())) {
            this.imageView.setImageDrawable(drawable);
            this.imageView.setTag(null);
        }
    }
}
