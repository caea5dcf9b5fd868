package com.priverex.blur.square.autoblur.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

// SKELETON: to be written
public class TouchImageView extends ImageView {
    public Bitmap canvasBitmap;
    public Canvas canvas;
    public Bitmap sourceBitmap;
    public float brushRadius = 100;
    public int brushOpacity = 240;
    public float scale = 1.0f;
    public int eraseMode;
    public int selectedColor = -1;
    public int historyIndex;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCanvas() {
    }

    public void updateSource() {
    }

    public void updateBrush() {
    }

    public void redraw() {
    }

    public void applyScale() {
    }

    public void centerImage() {
    }
}
