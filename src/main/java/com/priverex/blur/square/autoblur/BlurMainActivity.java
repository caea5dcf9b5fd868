package com.priverex.blur.square.autoblur;

import com.priverex.blur.square.autoblur.activity.ColorBlurActivity;

// SKELETON: to be written
public class BlurMainActivity extends ColorBlurActivity {
}
