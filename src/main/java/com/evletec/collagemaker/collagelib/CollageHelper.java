/*
 * Adds the gallery grid as a fragment under one fixed tag and finds it again by that tag. A caller
 * can later reach the same GalleryFragment, for example to pass a back press to handleBackPressed.
 */
package com.evletec.collagemaker.collagelib;

import androidx.fragment.app.FragmentActivity;

import com.evletec.collagemaker.gallerylib.GalleryFragment;

public class CollageHelper {
    private static final String GALLERY_TAG = "gallery_fragment";

    /**
     * Adds a GalleryFragment into containerId and shows it at once. The last three arguments are
     * not read: MainActivity passes null, true, null.
     */
    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId, Object unused1, boolean unused2, Object unused3) {
        GalleryFragment gallery = new GalleryFragment();
        // commitNow runs the transaction before returning, so the fragment is attached and
        // findGalleryFragment sees it at once.
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, gallery, GALLERY_TAG)
                .commitNow();
        return gallery;
    }

    /** The fragment that addGalleryFragment added, or null once it is removed. */
    public static GalleryFragment findGalleryFragment(FragmentActivity activity) {
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(GALLERY_TAG);
    }
}
