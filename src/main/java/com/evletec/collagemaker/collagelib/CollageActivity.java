package com.evletec.collagemaker.collagelib;

import android.app.Activity;

// SKELETON: to be written
public class CollageActivity extends Activity {
}
