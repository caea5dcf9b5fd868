/*
 * Robolectric tests for the ColorBlurActivity editor, plus public helpers that
 * BlurMainActivityTest also uses. start stores the "show" preference and builds the activity. load
 * swaps a picture into the static originalBitmap and confirms a reset. dab sends a short drag
 * through the canvas view's image matrix. pixel, near and gray read and judge canvas colors. The
 * editor keeps its bitmaps, seek bars and history in static fields, which the tests read directly;
 * load must follow start because it clicks views of the running activity.
 */
package com.priverex.blur.square.autoblur.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evletec.collagemaker.R;
import com.priverex.blur.square.autoblur.FinishedWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorBlurActivityTest {
    /**
     * Opaque pure green and magenta differ by 255 in every channel, so near tells them apart and
     * neither passes gray.
     */
    static final int GREEN = 0xFF00FF00, MAGENTA = 0xFFFF00FF;

    /** Starts the editor as the program does, with the hint off unless asked for. */
    public static <T extends Activity> T start(Class<T> type, boolean hint) {
        // commit writes synchronously, so the value is stored before the activity reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("show", hint ? "yes" : "no").commit();
        T activity = Robolectric.buildActivity(type).setup().get();
        // Runs main-thread work queued within the next 600 ms of the fake clock, so anything the
        // editor posts with a delay at start has run before the test continues.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /** A 400x200 picture, green on the left half and magenta on the right. */
    static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        Canvas canvas = new Canvas(bitmap);
        // The clip limits drawColor to x 200 to 399, leaving the left half green.
        canvas.clipRect(200, 0, 400, 200);
        canvas.drawColor(MAGENTA);
        return bitmap;
    }

    /** Puts the picture in as the original and resets to it, with a brush radius of 50. */
    public static void load(Activity activity, Bitmap bitmap) {
        ColorBlurActivity.originalBitmap = bitmap;
        // The reset rebuilds the canvas from originalBitmap, so the field must be set first.
        // Pressing OK in the dialog is needed because the click alone only asks.
        click(activity, R.id.button_reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        ColorBlurActivity.radiusSeekBar.setProgress(0);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A one-finger drag from 10 pixels left of bitmap pixel (x, y) to it, the finger below it by the offset. */
    public static void dab(Activity activity, float x, float y) {
        ImageView view = activity.findViewById(R.id.canvasView);
        // Maps in place to view coordinates the stroke's start (x-10, y) and end (x, y).
        float[] p = {x - 10, y, x, y};
        view.getImageMatrix().mapPoints(p);
        // Added after mapping, so the offset is in view pixels: with the bar at 60, the finger
        // lands 60 view pixels below the point.
        int offset = ColorBlurActivity.circleSizeSeekBar.getProgress();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1] + offset, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[2], p[3] + offset, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[2], p[3] + offset, 0));
    }

    static int pixel(int x, int y) {
        return ColorBlurActivity.canvasView.canvasBitmap.getPixel(x, y);
    }

    static boolean near(int color, int expected) {
        // Each channel must be within 23 of the expected one.
        return Math.abs(Color.red(color) - Color.red(expected)) < 24 && Math.abs(Color.green(color) - Color.green(expected)) < 24
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 24;
    }

    static boolean gray(int color) {
        // Only neighbouring channels are compared, so red and blue may differ by up to 38 and
        // still count as gray.
        return Math.abs(Color.red(color) - Color.green(color)) < 20 && Math.abs(Color.green(color) - Color.blue(color)) < 20;
    }

    @Test
    public void brushToolsPaintTheirSourceInsideTheBrushOnly() {
        ColorBlurActivity activity = start(ColorBlurActivity.class, false);
        load(activity, picture());
        dab(activity, 100, 100);
        ColorBlurActivity.circleSizeSeekBar.setProgress(60);
        dab(activity, 300, 100);
        assertTrue(near(pixel(100, 100), GREEN) && near(pixel(300, 100), MAGENTA));
        // These points lie 60 to 65 pixels from a dab centre, just outside radius 50, and must
        // keep the gray base.
        assertTrue(gray(pixel(100, 40)) && gray(pixel(165, 100)) && gray(pixel(235, 100)) && gray(pixel(300, 160)));
        click(activity, R.id.button_eraser);
        dab(activity, 100, 100);
        // The eraser is expected to restore the gray base, matching editedBitmap at the same
        // point.
        assertTrue(gray(pixel(100, 100)) && near(pixel(100, 100), ColorBlurActivity.editedBitmap.getPixel(100, 100)));
        click(activity, R.id.button_grayscale);
        dab(activity, 300, 100);
        assertTrue(gray(pixel(300, 100)));
        click(activity, R.id.button_color);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any main-thread work posted by the dialog's button before the next stroke.
        shadowOf(getMainLooper()).idle();
        dab(activity, 100, 100);
        int tinted = pixel(100, 100);
        // Accepting the dialog unchanged is expected to give a tint where blue exceeds red by more
        // than 50.
        assertTrue(Color.blue(tinted) > Color.red(tinted) + 50);
    }

    @Test
    public void undoGoesBackOneStrokeAndStopsAtTheFirstCanvas() {
        ColorBlurActivity activity = start(ColorBlurActivity.class, false);
        load(activity, picture());
        dab(activity, 100, 100);
        dab(activity, 300, 100);
        // Each undo drops the latest stroke: the first removes the magenta dab and the second the
        // green one.
        click(activity, R.id.button_undo);
        assertTrue(near(pixel(100, 100), GREEN) && gray(pixel(300, 100)));
        click(activity, R.id.button_undo);
        Bitmap first = ColorBlurActivity.canvasView.canvasBitmap;
        assertTrue(gray(pixel(100, 100)));
        click(activity, R.id.button_undo);
        // A third undo, with no history left, must change nothing: the same canvas bitmap, index 0
        // and an empty stack.
        assertEquals(first, ColorBlurActivity.canvasView.canvasBitmap);
        assertEquals(0, ColorBlurActivity.canvasView.historyIndex);
        assertTrue(ColorBlurActivity.historyStack.isEmpty());
    }

    @Test
    public void eachBarShowsItsPreviewOnlyWhileDragged() {
        ColorBlurActivity activity = start(ColorBlurActivity.class, false);
        SeekBar[] bars = {ColorBlurActivity.circleSizeSeekBar, ColorBlurActivity.radiusSeekBar, ColorBlurActivity.opacitySeekBar};
        // Radius and opacity share brushView, so each bar's release must hide it before the next
        // bar is checked.
        View[] previews = {activity.findViewById(R.id.circle_preview), ColorBlurActivity.brushView, ColorBlurActivity.brushView};
        for (int i = 0; i < bars.length; i++) {
            float y = bars[i].getHeight() / 2f;
            // Drags from x 10 to the middle of the bar. The preview must show during the drag and
            // hide once the finger lifts.
            bars[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            bars[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bars[i].getWidth() / 2f, y, 0));
            assertEquals(View.VISIBLE, previews[i].getVisibility());
            bars[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bars[i].getWidth() / 2f, y, 0));
            assertEquals(View.INVISIBLE, previews[i].getVisibility());
        }
    }

    @Test
    public void resetConfirmsAndGivesBackTheGrayBase() {
        ColorBlurActivity activity = start(ColorBlurActivity.class, false);
        load(activity, picture());
        dab(activity, 100, 100);
        click(activity, R.id.button_reset);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Until OK is pressed the reset only asks, and the earlier green dab stays on the canvas.
        assertTrue(dialog.isShowing() && near(pixel(100, 100), GREEN));
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(gray(pixel(100, 100)) && near(pixel(100, 100), ColorBlurActivity.editedBitmap.getPixel(100, 100)));
        assertTrue(ColorBlurActivity.historyStack.isEmpty());
    }

    @Test
    public void saveWritesJpegOrPngIntoSuperBlurAndFinishedWorkShowsIt() {
        ColorBlurActivity activity = start(ColorBlurActivity.class, false);
        String[] types = {"image/jpeg", "image/png"};
        int[] radios = {R.id.radio_jpeg, R.id.radio_png};
        for (int i = 0; i < 2; i++) {
            click(activity, R.id.button_save);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(radios[i]).performClick();
            dialog.findViewById(R.id.button_ok).performClick();
            // getNextStartedActivity removes the intent it returns, so the second pass sees only
            // its own save.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FinishedWork.class.getName(), intent.getComponent().getClassName());
            String path = intent.getStringExtra("imageSaveLocation");
            assertEquals("Super Blur", new File(path).getParentFile().getName());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the header, which gives the written file's MIME type without decoding its
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            assertEquals(types[i], options.outMimeType);
            FinishedWork finished = Robolectric.buildActivity(FinishedWork.class, intent).setup().get();
            ViewGroup content = finished.findViewById(android.R.id.content);
            // FinishedWork is expected to show the saved picture as the first child of its content
            // view, at the canvas width.
            assertEquals(ColorBlurActivity.canvasView.canvasBitmap.getWidth(), ((ImageView) content.getChildAt(0)).getDrawable().getIntrinsicWidth());
        }
    }

    @Test
    public void galleryResultReplacesThePicture() throws Exception {
        ColorBlurActivity activity = start(ColorBlurActivity.class, false);
        File file = new File(activity.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(file);
        picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Bitmap before = ColorBlurActivity.originalBitmap;
        // Request code 1 with a file URI goes down the gallery result path.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The new picture replaces originalBitmap only after main-looper work runs, so this polls
        // up to 100 times at 50 ms, about five seconds.
        for (int i = 0; i < 100 && ColorBlurActivity.originalBitmap == before; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        Bitmap loaded = ColorBlurActivity.originalBitmap;
        int x = loaded.getWidth() / 4, y = loaded.getHeight() / 2;
        assertEquals(loaded.getWidth(), ColorBlurActivity.canvasView.canvasBitmap.getWidth());
        // x is a quarter of the way across, inside the green half; the canvas must show it as
        // bright gray, green above 150, not green.
        assertTrue(near(loaded.getPixel(x, y), GREEN) && gray(pixel(x, y)) && Color.green(pixel(x, y)) > 150);
    }

    @Test
    public void cameraAndGalleryAskForPermission123AndRunAfterTheGrant() {
        ColorBlurActivity activity = start(ColorBlurActivity.class, false);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Gives the capture intent a handler, so the camera path finds an activity to start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        int[] sources = {R.id.layout_from_camera, R.id.layout_from_gallery};
        String[] actions = {"android.media.action.IMAGE_CAPTURE", Intent.ACTION_CHOOSER};
        for (int i = 0; i < 2; i++) {
            // Denied again on each pass because the previous pass's grant lasts for the rest of
            // the test.
            shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            click(activity, R.id.add_image);
            ShadowDialog.getLatestDialog().findViewById(sources[i]).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertEquals(123, asked.requestCode);
            // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
            // intent, which receiveResult then answers.
            Intent request = shadowOf(activity).getNextStartedActivity();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            // The results array holds three grants, so the request is expected to ask for three
            // permissions.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0, 0, 0}));
            // After the grant the chosen source must start at once: the capture intent for the
            // camera, a chooser for the gallery.
            assertEquals(actions[i], shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void hintStopsShowingOnceTicked() {
        start(ColorBlurActivity.class, true);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ((CheckBox) hint.findViewById(R.id.check_show_always)).setChecked(true);
        hint.findViewById(R.id.button_understand).performClick();
        // A second editor started after the tick must show no new dialog, so the latest dialog is
        // still the old, dismissed one.
        Robolectric.buildActivity(ColorBlurActivity.class).setup();
        assertEquals(hint, ShadowDialog.getLatestDialog());
        assertFalse(hint.isShowing());
    }

    @Test
    public void backRunsLoveThenRateThenCloses() {
        ColorBlurActivity activity = start(ColorBlurActivity.class, false);
        activity.onBackPressed();
        Dialog love = ShadowDialog.getLatestDialog();
        love.findViewById(R.id.button_ok).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate != love && rate.isShowing() && !love.isShowing());
        rate.findViewById(R.id.button_ok).performClick();
        // The rate dialog's OK opens this app's store page.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());
        // With both dialogs done, a second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
