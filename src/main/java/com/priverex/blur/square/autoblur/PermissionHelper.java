package com.priverex.blur.square.autoblur;

import android.app.Activity;

// SKELETON: to be written
public class PermissionHelper {
    public static boolean hasPermission(Activity activity) {
        return true;
    }
}
