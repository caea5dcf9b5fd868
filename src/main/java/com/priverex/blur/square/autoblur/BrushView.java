package com.priverex.blur.square.autoblur;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: to be written
public class BrushView extends View {
    public Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean radiusPreview;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeRadiusRatio(float radius) {
    }
}
