/*
 * Shows the logo screen, starts the first interstitial load, and after 1500 ms opens MainActivity,
 * finishes itself and shows the interstitial if it is ready. The interstitial and application
 * context live in static fields, so MainActivity reuses the same ad through showAdIfEnabled, and
 * each close reloads a new one.
 */
package com.evletec.collagemaker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.InterstitialAd;
import com.evletec.collagemaker.R;
import com.evletec.collagemaker.utils.AdUnitIds;

public class SplashActivity extends AppCompatActivity {

    /**
     * Application context, set in onCreate, so the static ad can outlive this activity finishing
     * without holding a reference to it.
     */
    private static Context appContext;
    private static InterstitialAd interstitial;

    /**
     * Replaces the static ad with a new one and starts loading it; any exception is swallowed
     * silently.
     */
    public static void loadInterstitial() {
        try {
            interstitial = new InterstitialAd(appContext);
            MobileAds.initialize(appContext, AdUnitIds.AppId);
            interstitial.setAdUnitId(AdUnitIds.InterstitialAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Only guards against null; unlike AdHelper, it does not consult AdPrefs.
     */
    public static void showAdIfEnabled(Context context) {
        try {
            if (context != null) {
                showInterstitial(context);
            }
        } catch (Exception e) {
        }
    }

    public static void showInterstitial(Context context) {
        try {

            if (context != null) {
                // A show happens only after the asynchronous load has completed; otherwise the
                // call does nothing.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        appContext = getApplicationContext();

        loadInterstitial();

        ImageView imgLogo = (ImageView) findViewById(R.id.img_view_logo);

        Handler handler = new Handler();
        // After 1.5 seconds this opens MainActivity, closes the splash, then shows the ad over the
        // new screen if one is loaded.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                SplashActivity.showAdIfEnabled(SplashActivity.this);

            }
        }, 1500);
    }
}
