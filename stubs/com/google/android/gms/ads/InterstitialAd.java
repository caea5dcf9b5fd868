// Stand-in for the ad SDK, which no registry here serves: the interstitial ad. It counts as
// loaded once an ad is requested, and showing it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Loaded at once here, while the SDK loads asynchronously.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad: nothing here. */
    public void show() {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
