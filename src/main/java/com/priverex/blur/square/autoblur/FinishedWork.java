/*
 * Displays the saved picture full screen, decoding the whole file at full size with no sampling.
 */
package com.priverex.blur.square.autoblur;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture just saved, whose path comes in the "imageSaveLocation" extra.
 */
public class FinishedWork extends Activity {
    ImageView imageView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        imageView = new ImageView(this);
        // An unreadable file gives null, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageSaveLocation")));
        setContentView(imageView);
    }
}
