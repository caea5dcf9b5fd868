/*
 * Checks that BlurMainActivity opens with its canvas blurred and that a brush dab restores the
 * sharp picture only under the brush. It reuses the start, load and dab helpers of
 * ColorBlurActivityTest, which act on the shared static bitmaps of ColorBlurActivity, and measures
 * sharpness with steepest.
 */
package com.priverex.blur.square.autoblur;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evletec.collagemaker.R;
import com.priverex.blur.square.autoblur.activity.ColorBlurActivity;
import com.priverex.blur.square.autoblur.activity.ColorBlurActivityTest;
import com.priverex.blur.square.autoblur.activity.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurMainActivityTest {

    /** The largest green step between neighbouring pixels. */
    static int steepest(Bitmap bitmap) {
        // Compares only horizontal neighbours and reads only green. A black pixel beside a white
        // one gives 255; a uniform or one-pixel-wide bitmap gives 0.
        int max = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 1; x < bitmap.getWidth(); x++) {
                max = Math.max(max, Math.abs(Color.green(bitmap.getPixel(x, y)) - Color.green(bitmap.getPixel(x - 1, y))));
            }
        }
        return max;
    }

    @Test
    public void startsBlurredAndTheBrushBringsBackTheSharpPictureInsideItOnly() {
        BlurMainActivity activity = ColorBlurActivityTest.start(BlurMainActivity.class, false);
        TouchImageView canvas = activity.findViewById(R.id.canvasView);
        // The canvas must be at least three times smoother than the original: an original step of
        // 255 needs a canvas step below 85.
        assertTrue(steepest(canvas.canvasBitmap) * 3 < steepest(ColorBlurActivity.originalBitmap));
        Bitmap stripes = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                // Stripes four pixels wide (x 0–3 black, 4–7 white, and so on), so the sharp
                // picture has steps of 255 throughout.
                stripes.setPixel(x, y, x / 4 % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        ColorBlurActivityTest.load(activity, stripes);
        ColorBlurActivityTest.dab(activity, 100, 100);
        for (int x = 90; x < 110; x++) {
            assertTrue(Math.abs(Color.green(canvas.canvasBitmap.getPixel(x, 100)) - Color.green(stripes.getPixel(x, 100))) < 24);
            // Two hundred pixels to the right lies well outside the radius-50 brush, so the
            // stripes there must stay blurred to a middle gray, with green between 101 and 155.
            int blurred = Color.green(canvas.canvasBitmap.getPixel(x + 200, 100));
            assertTrue(blurred > 100 && blurred < 156);
        }
    }
}
