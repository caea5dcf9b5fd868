/*
 * A single no-argument constructor builds a bitmap-filtering Paint and a default Matrix.
 */
package com.evletec.collagemaker.utils;

import android.graphics.Matrix;
import android.graphics.Paint;

public class GraphicsHelper {
    public GraphicsHelper() {
        // Smooths scaled bitmaps when drawn.
        new Paint(Paint.FILTER_BITMAP_FLAG);
        new Matrix();
    }
}
