// Stand-in for the ad SDK, which no registry here serves: the interstitial ad. It counts as
// loaded once an ad is requested, and showing it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class j {
    private boolean loaded;
    private AdListener adListener;

    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public void f(String adUnitId) {
    }

    /** Loads an ad. */
    public void c(AdRequest request) {
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad: nothing here. */
    public void i() {
    }

    /** Sets the listener. */
    public void d(AdListener listener) {
        adListener = listener;
    }
}
