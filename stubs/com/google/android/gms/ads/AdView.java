// Stand-in for the ad SDK, which no registry here serves: the banner ad view.
package com.google.android.gms.ads;

public class AdView {

    /**
     * Destroys nothing here, unlike the SDK.
     */
    public void destroy() {
    }
}
