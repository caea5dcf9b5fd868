package com.evletec.collagemaker.gallerylib;

import androidx.fragment.app.Fragment;

// SKELETON: to be written
public class GalleryFragment extends Fragment {
    public static int MAX_SELECTION = 9;

    public void setMaxSelection(int max) {
    }

    public void setSingleMode(boolean singleMode) {
    }

    public void setPickedMode(boolean pickedMode) {
    }

    public void setCollageMode(boolean collageMode) {
    }

    public void handleBackPressed() {
    }
}
