package com.evletec.collagemaker.gallerylib;

import android.graphics.Bitmap;

// SKELETON: to be written
public class GalleryItem {
    public String details;
    public int count;

    public String getName() {
        return null;
    }

    public Bitmap getBitmap() {
        return null;
    }
}
