/*
 * Lets the user load a photo, paint over a grayscale copy of it, and save the result as a JPEG or
 * PNG. A photo from the camera or gallery is loaded through Glide into imageTarget, which sets
 * originalBitmap, derives the grayscale editedBitmap and reinitializes canvasView. The tool
 * buttons then choose what canvasView paints from: the original, a fresh grayscale copy, a tinted
 * copy or an eraser mode. The three seek bars set the brush radius, the brush opacity and a circle
 * preview. State is shared through static fields (the bitmaps, canvasView, the seek bars and
 * historyStack), and undo reloads snapshot files named canvasLog<n>.jpg from a temp folder,
 * indexed by canvasView.historyIndex.
 */
package com.priverex.blur.square.autoblur.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.priverex.blur.square.autoblur.BrushView;
import com.priverex.blur.square.autoblur.FinishedWork;
import com.priverex.blur.square.autoblur.MediaScanClient;
import com.priverex.blur.square.autoblur.PermissionHelper;
import com.priverex.blur.square.autoblur.ads.AdHelper;
import com.evletec.collagemaker.R;
import com.evletec.collagemaker.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is its own click and seek-bar listener. onClick, onProgressChanged and the tracking
 * callbacks each switch on the view id, so a new control needs a case there as well as a
 * setOnClickListener or setOnSeekBarChangeListener call in onCreate.
 */
public class ColorBlurActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The selected tool's button gets this color, and the other tool buttons get idleColor.
     */
    int activeColor = Color.DKGRAY;
    /**
     * Background for every unselected tool button, and for showPanelButton while the panel is
     * hidden.
     */
    int idleColor = 1644825;
    /**
     * Written only by the color picker's onOk. canvasView.selectedColor receives the same value.
     */
    int pickedColor;
    ImageButton addImageButton;
    ImageButton resetButton;
    ImageButton undoButton;
    ImageButton shapeButton;
    ImageButton saveButton;
    ImageButton toolButton;
    ImageButton restoreButton;
    ImageButton colorButton;
    ImageButton grayscaleButton;
    ImageButton eraserButton;
    ImageButton showPanelButton;
    Button hidePanelButton;

    ProgressDialog loadingDialog;

    LinearLayout panelLayout;

    ProgressDialog progressDialog;
    /**
     * Decoded from a drawable in onCreate and scaled to 120x120. It is drawn into the 300x300
     * circle preview at (95,150).
     */
    Bitmap brushPreviewBitmap;

    ImageView circlePreviewView;

    /**
     * Held in a field so that saveAsJpeg and saveAsPng can dismiss the dialog that the save button
     * opened. A new instance replaces it on every tap of save.
     */
    SaveFormatDialog saveDialog;
    /**
     * Output folder on external storage. It is created in onCreate and again before each save if
     * it is missing.
     */
    String saveFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Super Blur";
    /**
     * Static folder for the undo snapshots. clearTempFolder empties it on start, on each newly
     * loaded image and on reset, so snapshots never carry over to another image.
     */
    static String tempFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Auto Blur Background-Temp";
    static File tempDir;
    /**
     * Raw Vector that is only cleared here and shrunk by one on each undo. Its size must keep pace
     * with canvasView.historyIndex, because undo removes the last element once it has reloaded a
     * snapshot.
     */
    static Vector historyStack;
    static SeekBar opacitySeekBar;

    static SeekBar radiusSeekBar;
    /**
     * originalBitmap is the full-color source image. editedBitmap is rebuilt from it as a
     * grayscale copy, and the color tool overwrites it with a tinted copy. Both are public and
     * static, so they outlive this instance.
     */
    public static Bitmap originalBitmap, editedBitmap;
    String savedPath;
    static SeekBar circleSizeSeekBar;
    /**
     * Static, so the inner dialogs and the anonymous Glide target reach it without an outer
     * reference. It is assigned in onCreate and must not be used before then.
     */
    static TouchImageView canvasView;
    static ImageView overlayImageView;

    static BrushView brushView;
    /**
     * Width of the default display in pixels, read once in onCreate.
     */
    static int screenWidth;

    /**
     * Request codes 0 (camera) and 1 (gallery) let onActivityResult tell the two results apart.
     */
    private int cameraRequestCode = 0;

    /**
     * Set by the source dialog before its permission check, so that onRequestPermissionsResult can
     * run the same action once access is granted. The strings must match those compared there
     * exactly.
     */
    private String pendingAction;
    private int galleryRequestCode = 1;

    /**
     * Replaced with a new timestamped name on each launchCamera call, so captures never overwrite
     * one another.
     */
    File cameraFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");

    Uri imageUri = Uri.parse("android.resource://com.example.blureffect/drawable/me");


    /**
     * Glide target with a requested size of 512x512, shared by the camera and gallery paths. When
     * a load finishes it shows an interstitial and stores the bitmap as the original, then derives
     * the grayscale copy. After that it empties the undo folder, re-creates the canvas at scale 1
     * centered in view, refreshes the brush, marks restore as the selected tool and clears the
     * history. ResetDialog's OK button runs the same sequence on the current original.
     */
    private SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>(512, 512) {
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            AdHelper.showInterstitialIfEnabled(ColorBlurActivity.this);
            originalBitmap = bitmap;
            // The grayscale copy is made before initCanvas runs, so the canvas is rebuilt with
            // both bitmaps of the new image in place.
            editedBitmap = ColorBlurActivity.this.toGrayscale(bitmap);
            ColorBlurActivity.this.clearTempFolder();
            canvasView.initCanvas();
            canvasView.scale = 1.0f;
            canvasView.applyScale();
            canvasView.centerImage();
            canvasView.updateBrush();
            grayscaleButton.setBackgroundColor(idleColor);
            eraserButton.setBackgroundColor(idleColor);
            restoreButton.setBackgroundColor(activeColor);
            colorButton.setBackgroundColor(idleColor);
            // Clearing the history together with the temp folder keeps undo from reaching
            // snapshots of the previous image.
            historyStack.clear();
        }
    };

    /**
     * Builds its whole layout in show() and cannot be dismissed by Back or by an outside touch, so
     * it closes only through the camera row, the gallery row or cancel.
     */
    class ImageSourceDialog extends Dialog {
        Context context;

        public ImageSourceDialog(Context context) {
            super(context);
            this.context = context;
        }

        public void show() {
            // Must be requested before setContentView, or the window throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_select_image_source, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(inflate);
            TextView titleView = (TextView) findViewById(R.id.title_select_source);
            // Both OpenSans faces are loaded from assets again each time the dialog is shown.
            Typeface createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            titleView.setTypeface(createFromAsset);
            Button btnCancel = (Button) inflate.findViewById(R.id.button_cancel);
            btnCancel.setTypeface(createFromAsset);
            TextView cameraText = (TextView) findViewById(R.id.text_from_camera);
            TextView galleryText = (TextView) findViewById(R.id.from_gallery);
            Typeface createFromAsset2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
            cameraText.setTypeface(createFromAsset2);
            galleryText.setTypeface(createFromAsset2);
            LinearLayout layout_camera = (LinearLayout) findViewById(R.id.layout_from_camera);
            ((LinearLayout) findViewById(R.id.layout_from_gallery)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Without permission nothing is launched here. The dialog still closes, and
                    // the stored pendingAction is retried if request 123 is later granted.
                    boolean hasPermission = PermissionHelper.hasPermission(ColorBlurActivity.this);
                    ColorBlurActivity.this.pendingAction = "Choose from Gallery";
                    if (hasPermission) {
                        ColorBlurActivity.this.pickFromGallery();
                    }
                    ImageSourceDialog.this.dismiss();
                }
            });
            layout_camera.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Same pattern as the gallery row. pendingAction is stored whether or not
                    // permission is held.
                    boolean hasPermission = PermissionHelper.hasPermission(ColorBlurActivity.this);
                    ColorBlurActivity.this.pendingAction = "Take Photo";
                    if (hasPermission) {
                        ColorBlurActivity.this.launchCamera();
                    }
                    ImageSourceDialog.this.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ImageSourceDialog.this.dismiss();
                }
            });
            super.show();
        }
    }

    /**
     * Shown from onBackPressed while no rating flag is stored. Cancel leaves the activity with an
     * interstitial, while OK records ColorSplashLove as yes and moves on to the rate dialog.
     */
    class LoveDialog extends Dialog {
        Context context;

        public LoveDialog(Context context) {
            super(context);
            this.context = context;
        }

        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.love_dialog_layout, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(inflate);
            TextView titleView = (TextView) findViewById(R.id.textViewD_13);
            Typeface createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            titleView.setTypeface(createFromAsset);
            Button button = (Button) inflate.findViewById(R.id.button_cancel);
            Button button2 = (Button) inflate.findViewById(R.id.button_ok);
            button.setTypeface(createFromAsset);
            button2.setTypeface(createFromAsset);
            ((TextView) findViewById(R.id.textView5)).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf"));
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    LoveDialog.this.dismiss();
                    AdHelper.showInterstitialIfEnabled(ColorBlurActivity.this);
                    // finish() only schedules the activity's end, so the ad call after it still
                    // runs with this activity as the context.
                    ColorBlurActivity.this.finish();
                    SplashActivity.showAdIfEnabled(ColorBlurActivity.this);
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    LoveDialog.this.dismiss();
                    // commit() writes synchronously, so onBackPressed sees the flag on the very
                    // next Back press.
                    PreferenceManager.getDefaultSharedPreferences(LoveDialog.this.context).edit().putString("ColorSplashLove", "yes").commit();
                    ColorBlurActivity.this.showRateDialog();
                }
            });
            super.show();
        }
    }

    /**
     * The last step of the Back flow. Cancel finishes the activity, and OK stores ColorSplashRate
     * as yes before opening the app's store page through a VIEW intent built from the package
     * name.
     */
    class RateDialog extends Dialog {
        Context context;

        public RateDialog(Context context) {
            super(context);
            this.context = context;
        }

        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.rate_dialog_layout, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(inflate);
            TextView titleView = (TextView) findViewById(R.id.textViewD_13);
            Typeface createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            titleView.setTypeface(createFromAsset);
            Button button = (Button) inflate.findViewById(R.id.button_cancel);
            Button button2 = (Button) inflate.findViewById(R.id.button_ok);
            button.setTypeface(createFromAsset);
            button2.setTypeface(createFromAsset);
            ((TextView) findViewById(R.id.textView5)).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf"));
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RateDialog.this.dismiss();
                    AdHelper.showInterstitialIfEnabled(ColorBlurActivity.this);
                    ColorBlurActivity.this.finish();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RateDialog.this.dismiss();
                    PreferenceManager.getDefaultSharedPreferences(RateDialog.this.context).edit().putString("ColorSplashRate", "yes").commit();
                    try {
                        // If no app can handle the VIEW intent, the exception is printed and the
                        // activity stays open with the dialog already gone.
                        ColorBlurActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ColorBlurActivity.this.getPackageName())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            super.show();
        }
    }

    /**
     * Lets the user pick JPEG or PNG. If OK is pressed with neither radio checked, nothing happens
     * and the dialog stays open.
     */
    class SaveFormatDialog extends Dialog {
        Context context;

        public SaveFormatDialog(Context context) {
            super(context);
            this.context = context;
        }

        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.save_dialog_layout, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(inflate);
            TextView titleView = (TextView) findViewById(R.id.textViewD_13);
            Typeface createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            titleView.setTypeface(createFromAsset);
            Button button = (Button) inflate.findViewById(R.id.button_cancel);
            Button button2 = (Button) inflate.findViewById(R.id.button_ok);
            button.setTypeface(createFromAsset);
            button2.setTypeface(createFromAsset);
            Typeface createFromAsset2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
            AppCompatRadioButton jpegButton = (AppCompatRadioButton) inflate.findViewById(R.id.radio_jpeg);
            AppCompatRadioButton pngButton = (AppCompatRadioButton) inflate.findViewById(R.id.radio_png);
            jpegButton.setTypeface(createFromAsset2);
            pngButton.setTypeface(createFromAsset2);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SaveFormatDialog.this.dismiss();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The JPEG branch does not dismiss the dialog itself, because saveAsJpeg
                    // dismisses saveDialog, which is this dialog when it was opened from the save
                    // button.
                    if (jpegButton.isChecked()) {
                        ColorBlurActivity.this.saveAsJpeg();
                    } else if (pngButton.isChecked()) {
                        SaveFormatDialog.this.dismiss();
                        ColorBlurActivity.this.saveAsPng();
                    }
                }
            });
            super.show();
        }
    }

    /**
     * Confirms a reset. OK discards all edits by rebuilding the grayscale copy from the current
     * originalBitmap and repeating the canvas, tool-highlight and history reset that runs after a
     * new image loads.
     */
    class ResetDialog extends Dialog {
        Context context;

        public ResetDialog(Context context) {
            super(context);
            this.context = context;
        }

        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflate = LayoutInflater.from(context).inflate(R.layout.reset_dialog_layout, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(inflate);
            TextView titleView = (TextView) findViewById(R.id.textViewD_13);
            Typeface createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
            titleView.setTypeface(createFromAsset);
            Button button = (Button) inflate.findViewById(R.id.button_cancel);
            Button button2 = (Button) inflate.findViewById(R.id.button_ok);
            button.setTypeface(createFromAsset);
            button2.setTypeface(createFromAsset);
            ((TextView) findViewById(R.id.textView5)).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf"));
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ResetDialog.this.dismiss();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ResetDialog.this.dismiss();
                    ColorBlurActivity.editedBitmap = ColorBlurActivity.this.toGrayscale(ColorBlurActivity.originalBitmap);
                    ColorBlurActivity.this.clearTempFolder();
                    canvasView.initCanvas();
                    canvasView.scale = 1.0f;
                    canvasView.applyScale();
                    canvasView.centerImage();
                    canvasView.updateBrush();
                    grayscaleButton.setBackgroundColor(idleColor);
                    eraserButton.setBackgroundColor(idleColor);
                    restoreButton.setBackgroundColor(activeColor);
                    colorButton.setBackgroundColor(idleColor);
                    historyStack.clear();
                    SplashActivity.showAdIfEnabled(ColorBlurActivity.this);
                }
            });
            super.show();
        }
    }

    /**
     * Intro dialog shown from onCreate. A checked box stores show as no, so onCreate skips the
     * dialog on later launches, and an unchecked box stores yes.
     */
    class ShowAgainDialog extends Dialog {
        Context context;

        public ShowAgainDialog(Context context) {
            super(context);
            this.context = context;
        }

        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflate = LayoutInflater.from(context).inflate(R.layout.show_again_dialod_layout, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(inflate);
            Button btnUnderstand = (Button) inflate.findViewById(R.id.button_understand);
            CheckBox showAgainCheckBox = (CheckBox) inflate.findViewById(R.id.check_show_always);
            btnUnderstand.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (showAgainCheckBox.isChecked()) {
                        PreferenceManager.getDefaultSharedPreferences(ColorBlurActivity.this).edit().putString("show", "no").commit();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(ColorBlurActivity.this).edit().putString("show", "yes").commit();
                    }
                    ShowAgainDialog.this.dismiss();
                }
            });
            super.show();
        }
    }

    public ColorBlurActivity() {
    }

    private void launchCamera() {
        this.cameraFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        imageUri = Uri.fromFile(cameraFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra is the key MediaStore.EXTRA_OUTPUT stands for, which tells the camera
        // app to write the photo to this URI instead of returning a thumbnail.
        intent.putExtra("output", FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() +".provider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, cameraRequestCode);
        }
    }

    /**
     * Asks for content of any image type through a chooser titled "Select File". The chosen URI
     * returns in the result intent's data.
     */
    private void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
    }

    /**
     * The result intent is not read, because the photo was written to the file behind imageUri.
     * The load is asynchronous and finishes in imageTarget.
     */
    private void onCameraResult(Intent intent) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(imageUri);
        requestBuilder.into(imageTarget);
    }

    /**
     * The picked URI is kept in imageUri as well as loaded. The load runs asynchronously into
     * imageTarget.
     */
    private void onGalleryResult(Intent intent) {
        imageUri = intent.getData();
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(intent.getData());

        requestBuilder.into(imageTarget);
    }

    private void showImageSourceDialog() {
        new ImageSourceDialog(this).show();
    }

    /**
     * Creates the temp folder if it is missing and then deletes its direct entries one by one.
     * Each delete's return value is ignored.
     */
    void clearTempFolder() {
        tempDir = new File(tempFolderPath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        if (tempDir.isDirectory()) {
            String[] list = tempDir.list();
            // File.list() returns null when the folder cannot be read, and then nothing is
            // deleted.
            if (list == null) return;
            for (String file : list) {
                new File(tempDir, file).delete();
            }
        }
    }

    /**
     * Reached from onBackPressed while no love or rating flag is stored.
     */
    void showLoveDialog() {
        new LoveDialog(this).show();
    }

    public void showRateDialog() {
        new RateDialog(this).show();
    }

    void showResetDialog() {
        new ResetDialog(this).show();
    }

    /**
     * Writes canvasView.canvasBitmap to saveFolderPath/<millis>.jpg at quality 90. The file's
     * existence afterwards is the success test: a false return from compress or any exception
     * deletes the file. Only after a success is the file scanned and FinishedWork opened.
     */
    void saveAsJpeg() {
        saveDialog.dismiss();
        this.savedPath = saveFolderPath + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(this.savedPath);
        File file2 = new File(saveFolderPath);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        try {
            Bitmap bitmap = canvasView.canvasBitmap;
            OutputStream fileOutputStream = new FileOutputStream(file);
            // compress returns false when encoding fails. The stream is still flushed and closed
            // after the partial file is deleted.
            if (!bitmap.compress(CompressFormat.JPEG, 90, fileOutputStream)) {
                file.delete();
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        if (file.exists()) {
            // The media scanner is pointed at the new path so the image appears in media apps.
            // MediaScanClient is given the connection before connect() is called.
            MediaScanClient mediaScanClient = new MediaScanClient(this.savedPath);
            MediaScannerConnection mediaScannerConnection = new MediaScannerConnection(this, mediaScanClient);
            mediaScanClient.setConnection(mediaScannerConnection);
            mediaScannerConnection.connect();

            // FinishedWork receives the saved path under imageSaveLocation and the fixed quality
            // value normal.
            Intent intent = new Intent(ColorBlurActivity.this, FinishedWork.class);
            intent.putExtra("imageSaveLocation", savedPath);
            intent.putExtra("quality", "normal");
            startActivity(intent);
            SplashActivity.showAdIfEnabled(ColorBlurActivity.this);
        }
    }

    /**
     * Same flow as saveAsJpeg, as a PNG with a .png name.
     */
    void saveAsPng() {
        saveDialog.dismiss();
        this.savedPath = saveFolderPath + "/" + System.currentTimeMillis() + ".png";
        File file = new File(this.savedPath);
        File file2 = new File(saveFolderPath);
        if (!file2.exists()) {
            file2.mkdirs();
        }

        try {
            Bitmap bitmap = canvasView.canvasBitmap;
            OutputStream fileOutputStream = new FileOutputStream(file);
            // For PNG the quality argument of 100 is ignored, because PNG compression is lossless.
            if (!bitmap.compress(CompressFormat.PNG, 100, fileOutputStream)) {
                file.delete();
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        if (file.exists()) {
            MediaScanClient mediaScanClient = new MediaScanClient(this.savedPath);
            MediaScannerConnection mediaScannerConnection = new MediaScannerConnection(this, mediaScanClient);
            mediaScanClient.setConnection(mediaScannerConnection);
            mediaScannerConnection.connect();

            Intent intent = new Intent(ColorBlurActivity.this, FinishedWork.class);
            intent.putExtra("imageSaveLocation", savedPath);
            intent.putExtra("quality", "normal");
            startActivity(intent);
            SplashActivity.showAdIfEnabled(ColorBlurActivity.this);
        }
    }

    /**
     * Returns a new mutable bitmap of the same size, drawn through a zero-saturation matrix.
     * ARGB_4444 keeps 4 bits per channel, so 16 levels of gray, at 2 bytes per pixel. An 800x600
     * source gives an 800x600 copy of 960,000 bytes.
     */
    public Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_4444);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // With saturation 0 each pixel's red, green and blue become one weighted luminance value,
        // and alpha passes through unchanged.
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    /**
     * Only RESULT_OK results are handled. A cancelled pick or capture leaves the current
     * image in place.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Only codes 1 and 0 are handled. Any other request code that comes back OK is
            // ignored.
            if (requestCode == galleryRequestCode) {
                onGalleryResult(intent);
            } else if (requestCode == cameraRequestCode) {
                onCameraResult(intent);
            }
        }
    }

    /**
     * Back is routed through the flags the dialogs store: ColorSplashRate is checked first, then
     * ColorSplashLove. Both read as no when unset, so on a first Back the love dialog is shown
     * instead of the activity closing.
     */
    public void onBackPressed() {
        String loveValue = PreferenceManager.getDefaultSharedPreferences(this).getString("ColorSplashLove", "no");
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("ColorSplashRate", "no") != "no") {
            finish();
        } else if (loveValue == "no") {
            showLoveDialog();
        } else {
            showRateDialog();
        }
    }

    /**
     * Each case returns at once. An id with no case, button_tool among them, does nothing here.
     */
    public void onClick(View view) {
        Log.wtf("Click : ", "Inside onclick");
        switch (view.getId()) {
            case R.id.add_image:
                showImageSourceDialog();
                return;

            case R.id.button_color:
                // eraseMode 1 is set only by the eraser tool; the color, grayscale and restore
                // tools set 0. The selected tool's button gets activeColor and the other three
                // get idleColor.
                canvasView.eraseMode = 0;
                restoreButton.setBackgroundColor(idleColor);
                eraserButton.setBackgroundColor(idleColor);
                colorButton.setBackgroundColor(activeColor);
                grayscaleButton.setBackgroundColor(idleColor);
                // The picker opens on a fixed starting color. The painting source changes only
                // when the user confirms a color.
                new AmbilWarnaDialog(this, Color.parseColor("#4149b6"), true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                        ColorBlurActivity.this.pickedColor = color;
                        // The tint always starts from a fresh grayscale copy of the original, so
                        // choosing several colors in a row does not compound the tints.
                        ColorBlurActivity.editedBitmap = ColorBlurActivity.this.toGrayscale(originalBitmap);
                        Canvas canvas = new Canvas(editedBitmap);
                        Paint paint = new Paint();
                        // Tint the grayscale copy with the picked color's channels
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{(((float) ((color >> 16) & 255)) / 256.0f), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, (((float) ((color >> 8) & 255)) / 256.0f), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, (((float) (color & 255)) / 256.0f), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, (((float) ((color >> 24) & 255)) / 256.0f), 0.0f});
                        // Each output channel is the gray value times the picked channel divided
                        // by 256. Picking (255,128,0) turns a gray pixel of 128 into about
                        // (127,64,0), and alpha is scaled the same way by the picked alpha.
                        paint.setColorFilter(filter);
                        canvas.drawBitmap(editedBitmap, 0.0f, 0.0f, paint);
                        // canvasView now paints from the tinted copy. selectedColor holds the
                        // picked color, while grayscale and restore store the markers -2 and -1.
                        canvasView.sourceBitmap = editedBitmap;
                        canvasView.updateSource();
                        canvasView.redraw();
                        canvasView.selectedColor = color;
                    }

                    // On cancel, the color button stays highlighted and eraseMode stays 0, but the
                    // painting source is unchanged.
                    public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
                    }
                }).show();
                return;
            case R.id.button_eraser:
                // The eraser changes only the mode and the highlight. The painting source stays as
                // the last tool left it.
                canvasView.eraseMode = 1;
                colorButton.setBackgroundColor(idleColor);
                grayscaleButton.setBackgroundColor(idleColor);
                restoreButton.setBackgroundColor(idleColor);
                eraserButton.setBackgroundColor(activeColor);
                return;
            case R.id.button_grayscale:
                canvasView.eraseMode = 0;
                colorButton.setBackgroundColor(idleColor);
                restoreButton.setBackgroundColor(idleColor);
                eraserButton.setBackgroundColor(idleColor);
                grayscaleButton.setBackgroundColor(activeColor);
                // A fresh grayscale copy is built on each tap, so a tint applied earlier is not
                // reused.
                canvasView.sourceBitmap = toGrayscale(originalBitmap);
                canvasView.updateSource();
                canvasView.redraw();
                canvasView.selectedColor = -2;
                return;
            case R.id.button_reset:
                showResetDialog();
                return;
            case R.id.button_restore:
                canvasView.eraseMode = 0;
                colorButton.setBackgroundColor(idleColor);
                grayscaleButton.setBackgroundColor(idleColor);
                eraserButton.setBackgroundColor(idleColor);
                restoreButton.setBackgroundColor(activeColor);
                // Restore paints from originalBitmap itself rather than from a copy.
                canvasView.sourceBitmap = originalBitmap;
                canvasView.updateSource();
                canvasView.redraw();
                canvasView.selectedColor = -1;
                return;
            case R.id.button_save:
                // A new dialog instance is created on each tap and stored so that the save methods
                // can dismiss it.
                saveDialog = new SaveFormatDialog(this);
                saveDialog.show();
                return;
            case R.id.button_shape:
                // Resets zoom to 1 and the brush radius to progress + 50. At progress 100 the
                // radius becomes 150 / 1 = 150, and both canvasView and brushView get that value
                // before the image is rescaled and centered.
                this.canvasView.scale = 1.0f;
                this.canvasView.brushRadius = ((float) ((radiusSeekBar.getProgress() + 50))) / this.canvasView.scale;
                this.brushView.setShapeRadiusRatio(((float) ((radiusSeekBar.getProgress() + 50))) / this.canvasView.scale);

                canvasView.applyScale();
                canvasView.centerImage();
                return;
            case R.id.button_show_panel:
                this.showPanelButton.setBackgroundColor(this.activeColor);
                this.panelLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.button_showhide:
                this.showPanelButton.setBackgroundColor(this.idleColor);
                // INVISIBLE hides the panel but keeps its space in the layout.
                this.panelLayout.setVisibility(View.INVISIBLE);
                return;
            case R.id.button_undo:
                // Reload the previous canvas snapshot from the temp folder
                int previousIndex = this.canvasView.historyIndex - 1;
                // With historyIndex 3 this loads canvasLog2.jpg, deletes canvasLog3.jpg, sets the
                // index to 2 and drops the last history entry. If the earlier snapshot does not
                // exist, nothing changes.
                String previousPath = this.tempFolderPath + "/" + "canvasLog" + previousIndex + ".jpg";
                Log.wtf("Current Image ", previousPath);
                if (new File(previousPath).exists()) {
                    canvasView.canvasBitmap = null;
                    Options options = new Options();
                    // The snapshot is decoded as a mutable ARGB_8888 bitmap, because
                    // Canvas.setBitmap below throws for an immutable bitmap.
                    options.inPreferredConfig = Config.ARGB_8888;
                    options.inMutable = true;
                    canvasView.canvasBitmap = BitmapFactory.decodeFile(previousPath, options);
                    canvasView.setImageBitmap(canvasView.canvasBitmap);
                    // The canvas is pointed at the reloaded bitmap, so later strokes draw on the
                    // restored image and not on the discarded one.
                    canvasView.canvas.setBitmap(canvasView.canvasBitmap);
                    String currentPath = this.tempFolderPath + "/" + "canvasLog" + this.canvasView.historyIndex + ".jpg";
                    File currentFile = new File(currentPath);
                    if (currentFile.exists()) {
                        currentFile.delete();
                    }
                    canvasView.historyIndex--;
                    this.historyStack.remove(this.historyStack.size() - 1);
                    return;
                }
                return;
        }
    }

    /**
     * Setup runs in this order: layout and dialogs, the history vector, the screen size, the views
     * with a built-in default image, the listeners, the seek-bar ranges, the folders, then
     * canvasView.initCanvas. The first-run dialog follows, and a delayed pass that sets the zoom
     * and brush runs last.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.color_blur_activity);
        progressDialog = new ProgressDialog(this);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Video is LOADING");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle("Please wait...");
        // historyStack is static and used by imageTarget, reset and undo, so it must exist before
        // any of them can run. It is replaced on every onCreate.
        historyStack = new Vector();
        AdHelper.showInterstitialIfEnabled(ColorBlurActivity.this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
        brushPreviewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ccccc);
        brushPreviewBitmap = Bitmap.createScaledBitmap(brushPreviewBitmap, 120, 120, true);
        canvasView = (TouchImageView) findViewById(R.id.canvasView);
        overlayImageView = (ImageView) findViewById(R.id.overlay_view);
        // A built-in drawable serves as the image until the user loads one. Its grayscale copy is
        // made at once, so both bitmaps exist before initCanvas.
        originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.me);
        editedBitmap = toGrayscale(originalBitmap);

        panelLayout = (LinearLayout) findViewById(R.id.layout_panel);
        addImageButton = (ImageButton) findViewById(R.id.add_image);
        resetButton = (ImageButton) findViewById(R.id.button_reset);
        undoButton = (ImageButton) findViewById(R.id.button_undo);
        shapeButton = (ImageButton) findViewById(R.id.button_shape);
        saveButton = (ImageButton) findViewById(R.id.button_save);
        toolButton = (ImageButton) findViewById(R.id.button_tool);
        restoreButton = (ImageButton) findViewById(R.id.button_restore);
        colorButton = (ImageButton) findViewById(R.id.button_color);
        grayscaleButton = (ImageButton) findViewById(R.id.button_grayscale);
        eraserButton = (ImageButton) findViewById(R.id.button_eraser);
        showPanelButton = (ImageButton) findViewById(R.id.button_show_panel);
        hidePanelButton = (Button) findViewById(R.id.button_showhide);
        circlePreviewView = (ImageView) findViewById(R.id.circle_preview);

        addImageButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        toolButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        grayscaleButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        showPanelButton.setOnClickListener(this);
        hidePanelButton.setOnClickListener(this);

        circleSizeSeekBar = (SeekBar) findViewById(R.id.circle_size_seek_bar);
        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seek_bar);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_Seek_bar);
        brushView = (BrushView) findViewById(R.id.brushView);
        this.brushView.setShapeRadiusRatio(((float) this.radiusSeekBar.getProgress()) / ((float) this.radiusSeekBar.getMax()));
        // The radius bar runs from 0 to 300, and each use adds 50, so the brush radius before
        // scaling is 50 to 350. It starts at the current brushRadius, truncated to an int.
        radiusSeekBar.setMax(300);
        radiusSeekBar.setProgress((int) canvasView.brushRadius);
        circleSizeSeekBar.setProgress(0);
        // With a maximum of 100, the preview circle's center moves from y = 150 to y = 50.
        circleSizeSeekBar.setMax(100);
        // Opacity progress runs from 0 to 240. onProgressChanged stores progress + 1, so
        // brushOpacity ranges from 1 to 241.
        opacitySeekBar.setMax(240);
        opacitySeekBar.setProgress(this.canvasView.brushOpacity);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        circleSizeSeekBar.setOnSeekBarChangeListener(this);
        File file = new File(saveFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Snapshots left in the temp folder from an earlier session are deleted before the canvas
        // is created, so undo cannot reload them.
        clearTempFolder();
        canvasView.initCanvas();
        ShowAgainDialog showAgainDialog = new ShowAgainDialog(this);
        // The default is yes, so the intro dialog appears until the user checks its box.
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("show", "yes").equals("yes")) {
            showAgainDialog.show();
        }
        // Runs once, 500 ms after onCreate, on the thread that created this Handler. It repeats
        // the shape-button reset: scale 1, radius progress + 50, then rescale and center.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                canvasView.scale = 1.0f;
                canvasView.brushRadius = ((float) ((radiusSeekBar.getProgress() + 50))) / canvasView.scale;
                brushView.setShapeRadiusRatio(((float) ((radiusSeekBar.getProgress() + 50))) / canvasView.scale);
                canvasView.applyScale();
                canvasView.centerImage();
            }
        }, 500);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.color_blur_menu, menu);
        return true;
    }

    /**
     * action_settings is consumed with no action, and every other item goes to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each bar updates its own target. The circle bar redraws the preview image, the opacity bar
     * sets the brush alpha, and the radius bar sets the brush size on both brushView and
     * canvasView.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Bitmap createBitmap;
        Canvas canvas;
        Paint paint;
        switch (seekBar.getId()) {
            case R.id.circle_size_seek_bar:
                // The preview is a 300x300 canvas. The circle's center moves up as progress rises,
                // from y=150 at 0 to y=50 at 100, with a radius of 30. The 120x120 brush image is
                // drawn at (95,150).
                createBitmap = Bitmap.createBitmap(300, 300, Config.ARGB_8888).copy(Config.ARGB_8888, true);
                canvas = new Canvas(createBitmap);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.GREEN);
                canvas.drawCircle(150.0f, (float) (150 - circleSizeSeekBar.getProgress()), 30.0f, paint);
                canvas.drawBitmap(brushPreviewBitmap, 95.0f, 150.0f, null);
                // A new 300x300 bitmap is allocated and set on every progress change.
                this.circlePreviewView.setImageBitmap(createBitmap);
                return;
            case R.id.opacity_Seek_bar:
                // The opacity preview shows the shape at canvasView's current radius with alpha
                // equal to progress, from 0 to 240. The canvas brush gets progress + 1, so
                // progress 0 paints at opacity 1.
                this.brushView.radiusPreview = false;
                this.brushView.setShapeRadiusRatio(this.canvasView.brushRadius);
                this.brushView.shape.setAlpha(opacitySeekBar.getProgress());
                this.brushView.invalidate();

                this.canvasView.brushOpacity = progress + 1;
                this.canvasView.updateBrush();
                return;
            case R.id.radius_seek_bar:
                // The radius preview draws the shape fully opaque. Both views get (progress + 50)
                // / scale, so progress 100 at scale 2 gives a radius of 75.
                this.brushView.radiusPreview = true;

                this.brushView.shape.setAlpha(255);

                this.brushView.setShapeRadiusRatio(((float) ((radiusSeekBar.getProgress() + 50))) / this.canvasView.scale);
                Log.i("radious:", String.valueOf(radiusSeekBar.getProgress()));
                this.brushView.invalidate();
                this.canvasView.brushRadius = ((float) ((radiusSeekBar.getProgress() + 50))) / this.canvasView.scale;
                this.canvasView.updateBrush();
                return;
            default:
                return;
        }
    }

    /**
     * Only request code 123 with the first permission granted is acted on. The action stored
     * in pendingAction by the source dialog is then retried.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction.equals("Take Photo")) {
                launchCamera();
            } else if (pendingAction.equals("Choose from Gallery")) {
                pickFromGallery();
            }
        }
    }

    /**
     * The preview for the bar being dragged is shown when the drag starts, so onProgressChanged
     * redraws it in view. The circle preview image is also rebuilt here from the current progress.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.circle_size_seek_bar:
                this.circlePreviewView.setVisibility(View.VISIBLE);
                Bitmap copy = Bitmap.createBitmap(300, 300, Config.ARGB_8888).copy(Config.ARGB_8888, true);
                Canvas canvas = new Canvas(copy);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.GREEN);
                canvas.drawCircle(150.0f, (float) (150 - circleSizeSeekBar.getProgress()), 30.0f, paint);
                canvas.drawBitmap(this.brushPreviewBitmap, 95.0f, 150.0f, null);
                this.circlePreviewView.setImageBitmap(copy);

                return;
            default:
                // Both the radius and the opacity bars show brushView while dragging, and
                // onProgressChanged decides which preview it draws.
                this.brushView.setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * Hides whichever preview onStartTrackingTouch showed for this bar.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.circle_size_seek_bar:
                this.circlePreviewView.setVisibility(View.INVISIBLE);
                return;
            default:
                this.brushView.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
