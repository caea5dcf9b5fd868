package com.priverex.blur.square.autoblur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.priverex.blur.square.autoblur.activity.ColorBlurActivity;

/**
 * The Blur editor: ColorBlurActivity with a blurred base picture in place of the grayscale one.
 */
public class BlurMainActivity extends ColorBlurActivity {

    /**
     * Makes the base picture: a new mutable ARGB_8888 bitmap of the same size, blurred by scaling
     * the picture down to 1/12 and back up with bitmap filtering.
     */
    @Override
    public Bitmap toGrayscale(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 12), Math.max(1, height / 12), true);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(blurred).drawBitmap(small, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return blurred;
    }
}
