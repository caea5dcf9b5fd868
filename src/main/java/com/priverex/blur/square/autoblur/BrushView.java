/*
 * Draws the brush preview circle in the view's center. Callers set the radius and may change
 * shape's color or alpha directly; the next draw shows the change.
 */
package com.priverex.blur.square.autoblur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The brush preview: a circle of the brush radius, drawn with shape (and so with its alpha) in the
 * middle of the view.
 */
public class BrushView extends View {
    public Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean radiusPreview;
    private float radius;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setColor(Color.GREEN);
    }

    /**
     * The value is used as given, as the circle radius in view pixels, and invalidate redraws at
     * once.
     */
    public void setShapeRadiusRatio(float radius) {
        this.radius = radius;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, shape);
    }
}
