package com.priverex.blur.square.autoblur;

import android.app.Activity;

// SKELETON: to be written
public class FinishedWork extends Activity {
}
