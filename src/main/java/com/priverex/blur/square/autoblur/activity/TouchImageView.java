/*
 * Holds the editable picture and its on-screen transform. The image matrix maps bitmap pixels to
 * view pixels, and touch points pass through its inverse, so strokes land on the right bitmap
 * pixels at any zoom or pan. Each finished stroke writes a JPEG snapshot and appends its path to
 * ColorBlurActivity.historyStack. Touches do nothing until initCanvas has run.
 */
package com.priverex.blur.square.autoblur.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.FileOutputStream;

/**
 * The canvas of the brush editors. canvasBitmap starts as a copy of ColorBlurActivity.editedBitmap
 * and a one-finger drag paints round dabs onto it, taken from sourceBitmap at the same pixels (or
 * from editedBitmap in eraseMode 1). Two fingers zoom and move the picture.
 */
public class TouchImageView extends ImageView {
    public Bitmap canvasBitmap;
    public Canvas canvas;
    public Bitmap sourceBitmap;
    /**
     * Measured in bitmap pixels. The stroke width is twice this, so a line is as wide as a dab.
     */
    public float brushRadius = 100;
    public int brushOpacity = 240;
    public float scale = 1.0f;
    /**
     * Mode 1 paints from editedBitmap, restoring the starting picture under the brush; any other
     * value paints from sourceBitmap.
     */
    public int eraseMode;
    public int selectedColor = -1;
    public int historyIndex;

    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * The matrix at the start of a pinch; each move rebuilds from it, so steps do not compound.
     */
    private final Matrix startMatrix = new Matrix();
    private float lastX, lastY, startDistance, startScale, startMidX, startMidY;
    /**
     * painting says whether moves still draw; painted says whether this gesture drew anything, so
     * the up event saves only once.
     */
    private boolean painting, painted;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        brush.setStrokeCap(Paint.Cap.ROUND);
        updateBrush();
    }

    /**
     * Starts a new canvas from editedBitmap with the restore tool selected, and saves it as
     * snapshot 0 without adding it to historyStack, so undo can come back to it.
     */
    public void initCanvas() {
        // A mutable copy, so strokes never change editedBitmap itself.
        canvasBitmap = ColorBlurActivity.editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(canvasBitmap);
        setImageBitmap(canvasBitmap);
        sourceBitmap = ColorBlurActivity.originalBitmap;
        eraseMode = 0;
        selectedColor = -1;
        historyIndex = 0;
        updateSource();
        saveSnapshot();
    }

    /**
     * The next dabs take their pixels from sourceBitmap, or from editedBitmap in eraseMode 1.
     */
    public void updateSource() {
        Bitmap source = eraseMode == 1 ? ColorBlurActivity.editedBitmap : sourceBitmap;
        // No local matrix is set, so a dab at bitmap pixel (x, y) copies source pixel (x, y).
        // CLAMP repeats the edge pixels beyond the source's borders.
        brush.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void updateBrush() {
        brush.setAlpha(Math.min(brushOpacity, 255));
        brush.setStrokeWidth(brushRadius * 2);
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Fits the bitmap to the view, times scale.
     */
    public void applyScale() {
        if (canvasBitmap == null || getWidth() == 0) {
            return;
        }
        // Example: a 2160 by 2160 picture in a 1080 by 1920 view gives a fit of 0.5. A scale of 2
        // then shows it at 1.0, one bitmap pixel per view pixel.
        float fit = Math.min((float) getWidth() / canvasBitmap.getWidth(), (float) getHeight() / canvasBitmap.getHeight());
        matrix.setScale(fit * scale, fit * scale);
        setImageMatrix(matrix);
    }

    public void centerImage() {
        if (canvasBitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
        matrix.mapRect(rect);
        matrix.postTranslate((getWidth() - rect.width()) / 2 - rect.left, (getHeight() - rect.height()) / 2 - rect.top);
        setImageMatrix(matrix);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setScale replaces the whole matrix, so a size change drops any pinch zoom and pan.
        applyScale();
        centerImage();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (canvasBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] down = toBitmap(event);
                // Read again on each stroke, so changes to eraseMode, radius or opacity made
                // between strokes take effect.
                updateSource();
                updateBrush();
                canvas.drawCircle(down[0], down[1], brushRadius, brush);
                lastX = down[0];
                lastY = down[1];
                painting = painted = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the gesture into a pinch. The dab from the first finger
                // stays and is still saved on release.
                painting = false;
                startMatrix.set(matrix);
                startDistance = Math.max(1, distance(event));
                startScale = scale;
                startMidX = (event.getX(0) + event.getX(1)) / 2;
                startMidY = (event.getY(0) + event.getY(1)) / 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (painting) {
                    float[] point = toBitmap(event);
                    // The round cap and a stroke width of twice the radius make a line the same
                    // shape as a chain of dabs.
                    canvas.drawLine(lastX, lastY, point[0], point[1], brush);
                    lastX = point[0];
                    lastY = point[1];
                } else if (event.getPointerCount() > 1) {
                    // Example: fingers 200 pixels apart at the start and 300 now give a factor of
                    // 1.5. The zoom is centered on the starting midpoint, then shifted by how far
                    // the midpoint has moved.
                    float factor = distance(event) / startDistance;
                    scale = startScale * factor;
                    matrix.set(startMatrix);
                    matrix.postScale(factor, factor, startMidX, startMidY);
                    matrix.postTranslate((event.getX(0) + event.getX(1)) / 2 - startMidX, (event.getY(0) + event.getY(1)) / 2 - startMidY);
                    setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_UP:
                painting = false;
                if (painted) {
                    painted = false;
                    // historyIndex rises before saving, so after n strokes the newest snapshot is
                    // canvasLog<n>.jpg.
                    historyIndex++;
                    ColorBlurActivity.historyStack.add(saveSnapshot());
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The touch point lifted by the offset of circle_size_seek_bar, in bitmap pixels.
     */
    private float[] toBitmap(MotionEvent event) {
        // The offset is applied in view pixels before the inverse mapping, so the dab sits that
        // far above the finger at any zoom. Example: a touch at y 500 with progress 100 paints at
        // the point under y 400.
        float[] point = {event.getX(), event.getY() - ColorBlurActivity.circleSizeSeekBar.getProgress()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        return point;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Saves the canvas as canvasLog<historyIndex>.jpg in the temp folder, the file undo reads.
     */
    private String saveSnapshot() {
        String path = ColorBlurActivity.tempFolderPath + "/canvasLog" + historyIndex + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(path);
            // A failed write is only printed, and the path is still returned.
            canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
