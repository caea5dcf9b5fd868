/*
 * Opens links and manages a second interstitial, separate from SplashActivity's, that shows only
 * while AdPrefs reports ads as enabled. showInterstitial lazily stores the application context and
 * starts the first load. Later calls show the ad once it is loaded and reload after it is closed.
 */
package com.priverex.blur.square.autoblur.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

    private static InterstitialAd interstitial;
    private static Context context;

    /**
     * Any failure to start the view intent, such as having no handler, is printed and swallowed,
     * so callers never see an exception.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the static context, which is null until showInterstitial first stores it.
     */
    public static void loadInterstitial() {
        try {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(com.evletec.collagemaker.utils.AdUnitIds.InterstitialAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    public static void showInterstitialIfEnabled(Context context) {
        try {
            if (context != null && AdPrefs.isAdsEnabled(context)) {
                showInterstitial(context);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The ads flag is checked again here, so direct callers also respect AdPrefs. The first call
     * keeps the application context for loadInterstitial and starts the first load.
     */
    public static void showInterstitial(Context context) {

        try {
            if (context != null && AdPrefs.isAdsEnabled(context)) {
                if (interstitial == null) {
                    AdHelper.context = context.getApplicationContext();
                    loadInterstitial();
                }
                // On the first call the load has only just begun, so isLoaded is false and nothing
                // shows; the ad appears on a later call.
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                    // reload a fresh ad once the shown one is closed
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            loadInterstitial();
                        }
                    });
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();

        }
    }

}
