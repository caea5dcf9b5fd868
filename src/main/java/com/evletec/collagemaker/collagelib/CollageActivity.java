/*
 * Opens one picture full screen on a black background. It is started with the path extra, by a tap
 * on a photo in GalleryFragment's single mode and, as CollageActivityTest shows, by MainActivity
 * after a camera result.
 */
package com.evletec.collagemaker.collagelib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.evletec.collagemaker.gallerylib.GalleryItem;

/**
 * Shows the picture whose file path comes in the "selected_image_path" extra.
 */
public class CollageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        String path = getIntent().getStringExtra("selected_image_path");
        // Without the extra, the view stays plain black.
        if (path != null) {
            // Reduced to about the screen width, so a large camera picture still fits in memory.
            imageView.setImageBitmap(GalleryItem.decode(path, getResources().getDisplayMetrics().widthPixels));
        }
        setContentView(imageView);
    }
}
