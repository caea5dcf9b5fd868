// Stand-in for the ad SDK, which no registry here serves: the ad callbacks, all empty.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
