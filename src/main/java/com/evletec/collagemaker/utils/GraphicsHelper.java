package com.evletec.collagemaker.utils;

import android.graphics.Matrix;
import android.graphics.Paint;

public class GraphicsHelper {
    public GraphicsHelper() {
        // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths scaled bitmaps when drawn.
        new Paint(2);
        new Matrix();
    }
}
