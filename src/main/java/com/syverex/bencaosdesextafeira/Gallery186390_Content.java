package com.syverex.bencaosdesextafeira;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The photo at the grid position it is started with, full size. */
public class Gallery186390_Content extends AndromoActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery186390_photo_files);
        // The same asset folder as the grid's getPhotoPath.
        String imagePath = "Gallery186390/gallery_0/" + photoFiles[this.getIntent().getIntExtra("index_position", 0)];
        ImageView photo = this.findViewById(R.id.photo);
        // As in the grid, the tag marks the view as waiting on this path until the task sets it.
        photo.setTag(imagePath);
        BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(imagePath, new ImageLoadTask(photo, imagePath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    protected void setContentView() {
        this.setContentView(R.layout.photo_content);
    }
}
