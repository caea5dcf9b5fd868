package com.evletec.collagemaker.gallerylib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One cell of the gallery grid: an album (a name, its photo count and the first photo as cover)
 * or a single photo (no name, and a count of how many times it is picked).
 */
public class GalleryItem {
    private static final int THUMBNAIL_SIZE = 256;

    private final String name;
    final String path;
    public String details;
    public int count;

    GalleryItem(String name, String path, String details) {
        this.name = name;
        this.path = path;
        this.details = details;
    }

    public String getName() {
        return name;
    }

    /**
     * Runs on the adapter's background task. Returns null when the file cannot be decoded.
     */
    public Bitmap getBitmap() {
        return decode(path, THUMBNAIL_SIZE);
    }

    /**
     * Decodes the picture at the largest power-of-two reduction that keeps both sides at least
     * minSize pixels (or the full picture when it is smaller).
     */
    public static Bitmap decode(String path, int minSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= minSize
                && options.outHeight / (options.inSampleSize * 2) >= minSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decodeStream(path, options);
    }

    // The file is opened here rather than through BitmapFactory.decodeFile, whose own close fails
    // under Robolectric on JDK 17 unless java.io is opened to it.
    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
