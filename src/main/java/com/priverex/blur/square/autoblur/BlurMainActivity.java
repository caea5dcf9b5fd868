/*
 * Reuses the ColorBlurActivity editor, overriding toGrayscale so the base picture under the brush
 * is a blurred copy.
 */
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
     * Makes the base picture: a new mutable ARGB_8888 bitmap of the same size, blurred by halving
     * the picture three times (each filtered halving averages 2x2 pixels) and scaling it back up
     * with bitmap filtering.
     */
    @Override
    public Bitmap toGrayscale(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Bitmap small = bitmap;
        for (int i = 0; i < 3; i++) {
            // Example: 1000 by 800 becomes 500 by 400, then 250 by 200, then 125 by 100. Math.max
            // keeps each side at least 1 pixel for tiny pictures, because a scaled bitmap needs
            // positive sizes.
            small = Bitmap.createScaledBitmap(small, Math.max(1, small.getWidth() / 2), Math.max(1, small.getHeight() / 2), true);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A null source rectangle takes the whole small bitmap, stretched back onto the full width
        // and height.
        new Canvas(blurred).drawBitmap(small, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return blurred;
    }
}
