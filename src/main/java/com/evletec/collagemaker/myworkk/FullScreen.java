/*
 * Shows a saved image full screen with sharing, store and navigation actions and a native ad.
 * onCreate reads the path from the "image_path" extra, loads it into the main ImageView with
 * Glide, starts the ad load and routes nine buttons and layouts to onClick. Share actions turn the
 * path into a content Uri through FileProvider and send it with ACTION_SEND, either to any handler
 * or, once isAppInstalled confirms the package, to one specific app. The rate, feedback and
 * more-apps entries all open this app's store page through rateApp. Tapping the image replays a
 * zoom animation whose listener callbacks do nothing.
 */
package com.evletec.collagemaker.myworkk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.evletec.collagemaker.R;
import com.evletec.collagemaker.activities.MainActivity;
import com.evletec.collagemaker.activities.SplashActivity;
import com.evletec.collagemaker.utils.AdUnitIds;

import java.io.File;

public class FullScreen
  extends Activity
  implements View.OnClickListener, Animation.AnimationListener
{
  ImageView closeButton;
  ImageView homeButton;
  Context context;
  ImageView facebookButton;
  ImageView fullImageView;
  ImageView instagramButton;
  String imagePath;
  Animation zoomAnimation;
  ImageView shareButton;
  LinearLayout rateAppLayout;
  ImageView whatsappButton;
  LinearLayout feedbackLayout;
  LinearLayout moreAppsLayout;
  
  /**
   * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
   * turned into false.
   */
  private boolean isAppInstalled(String packageName)
  {
    PackageManager localPackageManager = getPackageManager();
    try
    {
      localPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      return true;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    return false;
  }
  
  /**
   * Registers each asset view with the ad view, then fills it. A missing call-to-action or rating
   * is hidden with INVISIBLE, which keeps its space, while a missing icon uses GONE, which
   * collapses it.
   */
  private void populateAdView(UnifiedNativeAd paramUnifiedNativeAd, UnifiedNativeAdView paramUnifiedNativeAdView)
  {
    paramUnifiedNativeAdView.setMediaView(paramUnifiedNativeAdView.findViewById(R.id.ad_media));
    paramUnifiedNativeAdView.setHeadlineView(paramUnifiedNativeAdView.findViewById(R.id.ad_headline));
    paramUnifiedNativeAdView.setCallToActionView(paramUnifiedNativeAdView.findViewById(R.id.ad_call_to_action));
    paramUnifiedNativeAdView.setIconView(paramUnifiedNativeAdView.findViewById(R.id.ad_app_icon));
    paramUnifiedNativeAdView.setStarRatingView(paramUnifiedNativeAdView.findViewById(R.id.ad_rating));
    ((TextView)paramUnifiedNativeAdView.getHeadlineView()).setText(paramUnifiedNativeAd.getHeadline());
    if (paramUnifiedNativeAd.getCallToAction() == null) {
      paramUnifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
    } else {
      paramUnifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
      ((Button)paramUnifiedNativeAdView.getCallToActionView()).setText(paramUnifiedNativeAd.getCallToAction());
    }
    if (paramUnifiedNativeAd.getIcon() == null) {
      paramUnifiedNativeAdView.getIconView().setVisibility(View.GONE);
    } else {
      ((ImageView)paramUnifiedNativeAdView.getIconView()).setImageDrawable(paramUnifiedNativeAd.getIcon().getDrawable());
      paramUnifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
    }
    if (paramUnifiedNativeAd.getStarRating() == null) {
      paramUnifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
    } else {
      ((RatingBar)paramUnifiedNativeAdView.getStarRatingView()).setRating(paramUnifiedNativeAd.getStarRating().floatValue());
      paramUnifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
    }
    // Called after the asset views are registered, so the SDK can bind them to this ad.
    paramUnifiedNativeAdView.setNativeAd(paramUnifiedNativeAd);
    paramUnifiedNativeAd.j();
  }
  
  private void rateApp()
  {
    try
    {
      // The market scheme is handled by an installed store app; if no activity can handle it, the
      // catch retries with the web address of the same page.
      Uri localUri = Uri.parse("market://details?id=" + getPackageName());
      startActivity(new Intent("android.intent.action.VIEW", localUri));
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      Uri localUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
      startActivity(new Intent("android.intent.action.VIEW", localUri));
    }
  }
  
  /**
   * When an ad arrives, the ad layout is inflated, filled and swapped into the placeholder frame;
   * removeAllViews keeps a later ad from stacking on an earlier one. Load failures are ignored,
   * and the frame keeps what it had.
   */
  private void loadNativeAd()
  {
    AdLoader.Builder localBuilder = new AdLoader.Builder(this, AdUnitIds.NativeAdUnitId);
    localBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
    {
      public void onUnifiedNativeAdLoaded(UnifiedNativeAd paramAnonymousUnifiedNativeAd)
      {
        FrameLayout localFrameLayout = FullScreen.this.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView localUnifiedNativeAdView = (UnifiedNativeAdView)FullScreen.this.getLayoutInflater().inflate(R.layout.ad_unified, null);
        FullScreen.this.populateAdView(paramAnonymousUnifiedNativeAd, localUnifiedNativeAdView);
        localFrameLayout.removeAllViews();
        localFrameLayout.addView(localUnifiedNativeAdView);
      }
    });
    localBuilder.withAdListener(new AdListener()
    {
      public void onAdFailedToLoad(int paramAnonymousInt) {}
    });
    AdRequest localAdRequest = new AdRequest.Builder().build();
    localBuilder.build().loadAd(localAdRequest);
  }
  
  void shareImage()
  {
    // A FileProvider content Uri is used because exposing a file Uri to another app throws on API
    // 24 and above. The authority must match a provider declared for this app.
    Uri localUri = FileProvider.getUriForFile(this, "com.super.blur.editor.autoblur.provider", new File(this.imagePath));
    Intent localIntent = new Intent("android.intent.action.SEND");
    localIntent.setType("image/*");
    localIntent.putExtra("android.intent.extra.STREAM", localUri);
    startActivity(localIntent);
  }
  
  public void onAnimationEnd(Animation paramAnimation) {}
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
  
  /**
   * Each share target repeats the shareImage steps and adds setPackage, so only that app can
   * receive the intent; when the app is absent, a toast is shown and nothing is sent.
   */
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default: 
      break;
    case R.id.whatsapp_image: 
      if (isAppInstalled("com.whatsapp"))
      {
        Uri localUri = FileProvider.getUriForFile(this, "com.super.blur.editor.autoblur.provider", new File(this.imagePath));
        Intent localIntent = new Intent("android.intent.action.SEND");
        localIntent.setType("image/*");
        localIntent.putExtra("android.intent.extra.STREAM", localUri);
        localIntent.setPackage("com.whatsapp");
        startActivity(localIntent);
      }
      else
      {
        Toast.makeText(this.context, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
      }
      break;
    case R.id.instagram_image: 
      if (isAppInstalled("com.instagram.android"))
      {
        Uri localUri = FileProvider.getUriForFile(this, "com.super.blur.editor.autoblur.provider", new File(this.imagePath));
        Intent localIntent = new Intent("android.intent.action.SEND");
        localIntent.setType("image/*");
        localIntent.putExtra("android.intent.extra.STREAM", localUri);
        localIntent.setPackage("com.instagram.android");
        startActivity(localIntent);
      }
      else
      {
        Toast.makeText(this.context, "Instagram Not Installed", Toast.LENGTH_SHORT).show();
      }
      break;
    // The ad hook runs before leaving the screen, here and on close.
    case R.id.home_image: 
    {
      SplashActivity.showAdIfEnabled(this);
      Intent localIntent = new Intent(this, MainActivity.class);
      // An existing MainActivity is brought forward, and the activities above it, this one
      // included, are finished.
      localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(localIntent);
      break;
    }
    case R.id.feedback_layout: 
      rateApp();
      break;
    case R.id.facebook_image: 
      if (isAppInstalled("com.facebook.katana"))
      {
        Uri localUri = FileProvider.getUriForFile(this, "com.super.blur.editor.autoblur.provider", new File(this.imagePath));
        Intent localIntent = new Intent("android.intent.action.SEND");
        localIntent.setType("image/*");
        localIntent.putExtra("android.intent.extra.STREAM", localUri);
        localIntent.setPackage("com.facebook.katana");
        startActivity(localIntent);
      }
      else
      {
        Toast.makeText(this.context, "Facebook Not Installed", Toast.LENGTH_SHORT).show();
      }
      break;
    case R.id.more_apps_layout: 
      rateApp();
      break;
    case R.id.rate_layout: 
      rateApp();
      break;
    // finish returns to whatever screen opened this one.
    case R.id.close_image: 
      SplashActivity.showAdIfEnabled(this);
      finish();
      break;
    // No package is set, so the system lets the user pick a handler.
    case R.id.share_image: 
      shareImage();
    }
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.full_screen);
    // The SDK is initialized with the app id before loadNativeAd requests an ad.
    MobileAds.initialize(this, AdUnitIds.AppId);
    loadNativeAd();
    // Must be assigned before the toast below, which uses this field.
    this.context = this;
    Bundle localBundle = getIntent().getExtras();
    // Without extras, imagePath stays null.
    if (localBundle != null) {
      this.imagePath = localBundle.getString("image_path");
    } else {
      Toast.makeText(this.context, "null", Toast.LENGTH_SHORT).show();
    }
    try
    {
      MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(this.imagePath)));
    }
    catch (Exception localException) {}
    this.fullImageView = findViewById(R.id.full_image);
    Glide.with(this).load(this.imagePath).into(this.fullImageView);
    this.facebookButton = findViewById(R.id.facebook_image);
    this.instagramButton = findViewById(R.id.instagram_image);
    this.shareButton = findViewById(R.id.share_image);
    this.whatsappButton = findViewById(R.id.whatsapp_image);
    this.rateAppLayout = findViewById(R.id.rate_layout);
    this.feedbackLayout = findViewById(R.id.feedback_layout);
    this.moreAppsLayout = findViewById(R.id.more_apps_layout);
    ScrollView localScrollView = findViewById(R.id.scroll_view);
    this.closeButton = findViewById(R.id.close_image);
    this.homeButton = findViewById(R.id.home_image);
    // Loaded once and replayed on each tap of the image.
    this.zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
    this.zoomAnimation.setAnimationListener(this);
    this.fullImageView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        FullScreen.this.fullImageView.startAnimation(FullScreen.this.zoomAnimation);
      }
    });
    this.facebookButton.setOnClickListener(this);
    this.instagramButton.setOnClickListener(this);
    this.shareButton.setOnClickListener(this);
    this.whatsappButton.setOnClickListener(this);
    this.rateAppLayout.setOnClickListener(this);
    this.feedbackLayout.setOnClickListener(this);
    this.moreAppsLayout.setOnClickListener(this);
    this.homeButton.setOnClickListener(this);
    this.closeButton.setOnClickListener(this);
  }
}
