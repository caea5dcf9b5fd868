package com.evletec.collagemaker.collagelib;

import androidx.fragment.app.FragmentActivity;

import com.evletec.collagemaker.gallerylib.GalleryFragment;

// SKELETON: to be written
public class CollageHelper {
    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId, Object a, boolean b, Object c) {
        return null;
    }

    public static GalleryFragment findGalleryFragment(FragmentActivity activity) {
        return null;
    }
}
