/*
 * Checks the camera and storage permissions before an action and starts a request when one is
 * missing.
 */
package com.priverex.blur.square.autoblur;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    /**
     * All three are requested together, even when only one is missing.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when the camera and storage permissions are all granted. Otherwise they are requested
     * under code 123, whose callback retries the pending action, and false is returned.
     */
    public static boolean hasPermission(Activity activity) {
        for (String permission : PERMISSIONS) {
            // The first missing permission ends the loop. The result arrives later in the
            // activity's onRequestPermissionsResult, so callers stop when this returns false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 123);
                return false;
            }
        }
        return true;
    }
}
