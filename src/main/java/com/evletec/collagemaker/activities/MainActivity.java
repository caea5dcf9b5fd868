/*
 * Home screen that routes taps to the blur, color blur and saved-work screens, to store and share
 * links, and hosts a native ad. Each feature tap first offers an interstitial through
 * SplashActivity, then checks storage permissions. When any permission is missing, the request
 * carries a feature-specific code, and onRequestPermissionsResult starts the screen once it is
 * granted. The camera path shares cameraImageUri between three places: the permission callback
 * that launches capture, onActivityResult that hands the file path to CollageActivity, and the
 * saved-state methods that keep it across recreation. Back either returns to the gallery fragment
 * or runs a love-then-rate dialog flow whose answers persist in default shared preferences.
 */
package com.evletec.collagemaker.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.priverex.blur.square.autoblur.BlurMainActivity;
import com.priverex.blur.square.autoblur.activity.ColorBlurActivity;
import com.priverex.blur.square.autoblur.ads.AdHelper;
import com.evletec.collagemaker.R;
import com.evletec.collagemaker.collagelib.CollageActivity;
import com.evletec.collagemaker.collagelib.CollageHelper;
import com.evletec.collagemaker.gallerylib.GalleryFragment;
import com.evletec.collagemaker.myworkk.MyWork;
import com.evletec.collagemaker.utils.AdUnitIds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout blurLayout, colorBlurLayout,myWorkLayout;
    ImageView rateImage,shareImage,docImage, moreAppsImage;

    /**
     * Set to this activity in onCreate and passed to AdHelper.openUrl for the document link; it is
     * null before onCreate runs.
     */
    private Context appContext;
    /**
     * Target of the current camera capture. It is set when the camera permission is granted, read
     * by onActivityResult to find the photo, and kept across recreation in the saved-state bundle
     * under "file_uri".
     */
    Uri cameraImageUri;
    /**
     * Request code for the capture intent; onActivityResult reacts to no other code.
     */
    int cameraRequestCode = 100;
    /**
     * The only media type createImageFile accepts; any other value makes it return null.
     */
    int imageType = 1;
    /**
     * Subfolder of the public Pictures directory that receives captured photos; also used as the
     * log tag when that folder cannot be made.
     */
    String folderName = "Photo Collage";

    /**
     * Last fragment added by openGallery; onBackPressed looks the fragment up again instead of
     * reading this field.
     */
    GalleryFragment gallery;
    int galleryRequestCode = 3;

    /**
     * Each request code routes onRequestPermissionsResult to one action, so the values must stay
     * distinct; these three open the gallery in plain, picked and single modes.
     */
    int galleryPermissionCode = 11,galleryPermissionWithCode = 22,galleryPermissionSingleCode = 33;
    /**
     * Routes a granted result to launching the camera capture.
     */
    int cameraPermissionCode = 44;
    /**
     * Used by ensureMyWorkPermission; a grant starts MyWork.
     */
    int pickPermissionCode = 55;
    /**
     * Blur and color blur each have their own code, so a grant starts the screen that asked for
     * it.
     */
    int blurPermissionCode = 66;
    int colorBlurPermissionCode = 77;

    /**
     * Returns true only when both external storage permissions are already held, letting onClick
     * start BlurMainActivity directly. Otherwise it requests just the missing ones under
     * blurPermissionCode and returns false, leaving the start to onRequestPermissionsResult.
     */
    private boolean ensureBlurPermission() {
        int result;
        int result1;
        List<String> listPermissionsNeeded = new ArrayList<>();
        result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // WRITE is added before READ, so when both are missing the array is {WRITE, READ} and the
        // callback judges the grant by the write permission alone.
        if (result != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result1 != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), blurPermissionCode);

            return false;
        }
        return true;
    }
    /**
     * Same check as ensureBlurPermission, but the request uses pickPermissionCode, whose callback
     * branch starts MyWork.
     */
    private boolean ensureMyWorkPermission() {
        int result;
        int result1;
        List<String> listPermissionsNeeded = new ArrayList<>();
        result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result1 != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), pickPermissionCode);
            return false;
        }
        return true;
    }

    /**
     * Same check again, requested under colorBlurPermissionCode so that a grant starts
     * ColorBlurActivity.
     */
    private boolean ensureColorBlurPermission() {
        int result;
        int result1;
        List<String> listPermissionsNeeded = new ArrayList<>();
        result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result1 != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), colorBlurPermissionCode);
            return false;
        }
        return true;
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Every
     * tappable view gets this activity as its listener, so all clicks meet in onClick.
     */
    private void initViews() {
        RelativeLayout adLayout = findViewById(R.id.adclick_layout);
        blurLayout = findViewById(R.id.filter_layout);
        colorBlurLayout = findViewById(R.id.color_filter_layout);
        myWorkLayout = findViewById(R.id.mywork_layout);

        rateImage = findViewById(R.id.image_rate);
        shareImage = findViewById(R.id.image_share);
        docImage = findViewById(R.id.image_doc);
        moreAppsImage = findViewById(R.id.imgViewMoreApp);

        blurLayout.setOnClickListener(this);
        colorBlurLayout.setOnClickListener(this);
        myWorkLayout.setOnClickListener(this);
        rateImage.setOnClickListener(this);
        docImage.setOnClickListener(this);
        moreAppsImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
    }

    /**
     * Binds a loaded ad to the inflated ad_unified view: registers the media, headline, action,
     * icon and rating views with the ad view, fills them from the ad, and hides whatever the ad
     * lacks.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_rating));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // An ad without call-to-action text keeps its button's space but hides it (INVISIBLE),
        // while a missing icon below is removed from the layout entirely (GONE).
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Star rating is optional too; a present rating is converted from Double to the float that
        // RatingBar expects.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The ad is attached only after every asset view is registered and filled, so the ad view
        // knows which views carry the ad.
        adView.setNativeAd(nativeAd);
        nativeAd.j();
    }

    /**
     * Requests one native ad for AdUnitIds.NativeAdUnitId; on success the callback inflates a
     * fresh ad view and shows it in the fl_adplaceholder frame.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.NativeAdUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                FrameLayout adFrame = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateNativeAd(ad, adView);
                // Clearing first means a later loaded ad replaces the earlier one instead of
                // stacking beside it.
                adFrame.removeAllViews();
                adFrame.addView(adView);
            }

        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load only logs; the placeholder keeps whatever it already showed, which
                // is nothing on a first load.
                Log.e("Error", "Failed to load native ad:"
                );
            }
        });
        // Nothing appears until this asynchronous load calls back; onCreate triggers it once per
        // activity creation.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * First stage of the exit flow, used while the user has not yet answered yes in LoveDialog.
     */
    void showExitDialog() {
        new LoveDialog(this).show();
    }

    /**
     * Builds the path for a new photo, Pictures/Photo Collage/IMG_<stamp>.jpg, creating the folder
     * on first use. Only the File object is made here; the file itself is not created.
     */
    public File createImageFile(int lType) {
        // File Storage Directory
        File mediaStorageDir =
                new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), folderName);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If mkdirs fails, null is returned and no name is built.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(folderName, "Oops! Failed create " + folderName + " directory");
                return null;
            }
        }

        // File Name Create
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        // With imageType 1, only lType 1 yields a file. The stamp has one-second resolution, so
        // two calls within the same second get the same name.
        if (lType == imageType) {
            return new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
    }

    public Uri getImageUri(int mediaType) {
        return Uri.fromFile(createImageFile(mediaType));
    }

    /**
     * True when at least one activity can handle the intent. MATCH_DEFAULT_ONLY keeps only
     * activities that accept CATEGORY_DEFAULT, which startActivity needs for an implicit intent.
     */
    public boolean isIntentResolvable(Intent intent){
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities =
                packageManager.queryIntentActivities(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Adds the gallery fragment into R.id.container through CollageHelper and sets its three
     * modes; the callers in onRequestPermissionsResult pass at most one of them as true.
     */
    public void openGallery(boolean pickedMode,boolean singleMode,boolean sCollage) {
        gallery = CollageHelper.addGalleryFragment(this, R.id.container, null,
                true, null);
        gallery.setPickedMode(pickedMode);
        gallery.setSingleMode(singleMode);
        gallery.setCollageMode(sCollage);

        // Multi-select mode is capped at GalleryFragment.MAX_SELECTION; single mode leaves the
        // fragment's limit untouched.
        if (!singleMode) {
            gallery.setMaxSelection(GalleryFragment.MAX_SELECTION);
        }
    }

    /**
     * Second stage of the exit flow, reached from LoveDialog's yes button or from back once the
     * love flag is stored.
     */
    public void showRateDialog() {
        new RateDialog(MainActivity.this).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the capture started in the camera permission branch is handled here; other request
        // codes pass through without effect.
        try {
            if (requestCode == cameraRequestCode) {     // camera capture result
                if (resultCode == RESULT_OK) {  // Successfully image capture

                    // Intent for  collage photo maker activity
                    Intent intent = new Intent(this, CollageActivity.class);
                    System.out.println("CAMERA IMAGE PATH" +cameraImageUri.getPath());
                    intent.putExtra("selected_image_path",
                            cameraImageUri.getPath());
                    startActivity(intent);
                } else {    // Failed capture
                    Toast toast;
                    // RESULT_CANCELED means the user backed out of the camera; any other non-OK
                    // code is reported as a failure.
                    if (resultCode == RESULT_CANCELED) {
                        toast = Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
            }
        } catch (NullPointerException ex) {
            // Reached when cameraImageUri is null; the trace is printed and nothing starts.
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        GalleryFragment gallery = CollageHelper.findGalleryFragment(this);

        // While the gallery fragment is present and is visible, back goes to the fragment
        // instead of the exit flow.
        if (gallery != null && gallery.isVisible()) {
            gallery.handleBackPressed();
        } else {
            // The exit flow is driven by two flags that the dialogs below set to "yes". Once the
            // rate flag is stored, back simply finishes. Before that, LoveDialog shows until its
            // yes stores the love flag, after which RateDialog shows instead.
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
            String loved_us = (shared.getString("ColorSplashLove", "no"));
            String rate_us = (shared.getString("ColorSplashRate", "no"));


            if (rate_us != "no") {
                finish();
            } else {

                if (loved_us == "no") {
                    showExitDialog();
                } else {
                    showRateDialog();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The first if/else-if chain handles icon views by id; the feature layouts after it are
        // checked separately by reference.
        if(v.getId()==R.id.imgViewMoreApp) {
            try {
                Uri uri = Uri.parse("market://details?id=com.example.moreapps");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.moreapps");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            }
        } else if(v.getId()==R.id.image_rate){
            try {
                // Points the store at this app's own package, so the listing opened follows
                // getPackageName.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            }
        }else if(v.getId()==R.id.image_doc){
            try {
                // AdHelper.openUrl uses appContext, which onCreate sets to this activity.
                AdHelper.openUrl(appContext, "https://docs.google.com/document/d/DOCUMENT_ID/edit");
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://docs.google.com/document/d/DOCUMENT_ID/edit");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            }
        } else if(v.getId()==R.id.image_share){
            // Plain-text share of the app name plus the store link for the current package.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.app_name)+
                            " - Let me recommend you this application! - "
                            +"https://play.google.com/store/apps/details?id="
                            + getPackageName());
            sendIntent.setType("text/plain");
            // startActivity would throw when no app accepts ACTION_SEND with text/plain, so the
            // resolver is asked first and a toast covers the empty case.
            if (isIntentResolvable(sendIntent)) {
                startActivity(sendIntent);
            } else {
                Toast.makeText(MainActivity.this,
                        "There is no app availalbe for this task",
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Each feature tap shows an interstitial, when one is loaded, before the permission check.
        // If permissions are missing, the request dialog follows and the screen starts from
        // onRequestPermissionsResult.
        if (blurLayout == v)
        {
            SplashActivity.showAdIfEnabled(MainActivity.this);
            if(ensureBlurPermission())
            {
            Intent intent=new Intent(MainActivity.this,
                    BlurMainActivity.class);
            startActivity(intent);
            }
        }

        if (myWorkLayout == v) {
            SplashActivity.showAdIfEnabled(MainActivity.this);
            if(ensureMyWorkPermission())
            {
                Intent intent = new Intent(MainActivity.this,
                        MyWork.class);
                startActivity(intent);
            }
        }

        if (colorBlurLayout == v) {
            SplashActivity.showAdIfEnabled(MainActivity.this);
            if(ensureColorBlurPermission())
            {
                Intent intent = new Intent(MainActivity.this,
                        ColorBlurActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Set before any click can reach onClick, which passes it to AdHelper.openUrl.
        appContext = this;
        initViews();

        // Started on every creation, including recreation, so each new instance requests its own
        // ad.
        loadNativeAd();
    }

    // Onsaved instance of photo uri save to bundle
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps the pending capture target if the activity is destroyed and recreated while the
        // camera is in front; the key must match the one in onRestoreInstanceState.
        savedInstanceState.putParcelable("file_uri", cameraImageUri);
    }

    // Bundle saved instance state to photo uri
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the capture target before onActivityResult reads it.
        cameraImageUri = (Uri) savedInstanceState.getParcelable("file_uri");
    }

    /**
     * The branch follows the request code used when asking. Only permissions[0] decides grant or
     * deny, checked again through ContextCompat.checkSelfPermission instead of grantResults. An
     * interrupted request arrives with empty arrays and counts as cancelled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) return;
        Toast toast;
        // The three gallery codes differ only in the openGallery flags: plain (all false), picked
        // mode, and single mode.
        if (requestCode == galleryPermissionCode) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                openGallery(false,false,false);

                toast = Toast.makeText(this, "Permission granted",
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(this, "Permission denied",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (requestCode == galleryPermissionWithCode) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                // Picked mode is on, and multi-select is capped at MAX_SELECTION.
                openGallery(true,false,false);

                toast = Toast.makeText(this, "Permission granted",
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(this, "Permission denied",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (requestCode == galleryPermissionSingleCode) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                // Single mode is on, so openGallery sets no selection cap.
                openGallery(false,true,false);

                toast = Toast.makeText(this, "Permission granted",
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(this, "Permission denied",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (requestCode == cameraPermissionCode) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                // Creates the target file path first and passes it as EXTRA_OUTPUT, so the camera
                // writes the full photo there; the field keeps the path for onActivityResult.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraImageUri = getImageUri(imageType);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                // The result comes back under cameraRequestCode to onActivityResult.
                startActivityForResult(cameraIntent, cameraRequestCode);

                toast = Toast.makeText(this, "Permission granted",
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(this, "Permission denied",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (requestCode == pickPermissionCode) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MainActivity.this, MyWork.class);
                startActivity(intent);
                toast = Toast.makeText(this, "Permission granted",
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(this, "Permission denied",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (requestCode == blurPermissionCode) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                Intent intent2 = new Intent(MainActivity.this,
                        BlurMainActivity.class);
                startActivity(intent2);

                toast = Toast.makeText(this, "Permission granted",
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(this, "Permission denied",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (requestCode == colorBlurPermissionCode) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(MainActivity.this,
                        ColorBlurActivity.class);
                startActivity(i);

                toast = Toast.makeText(this, "Permission granted",
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(this, "Permission denied",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Non-static inner dialog, so finish and showRateDialog inside it act on the enclosing
     * MainActivity.
     */
    class LoveDialog extends Dialog {
        Context context;
        public LoveDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void show() {
            // Requested before setContentView, as a window feature must be.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_love, null);
            // Neither outside taps nor back dismiss it, so only the two buttons close it.
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
            super.setContentView(contentView);
            TextView txtHeader = findViewById(R.id.dialog_love_us_header);
            Typeface typeFaceHeader = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/OpenSans-Regular.ttf");
            txtHeader.setTypeface(typeFaceHeader);

            // Header, body and buttons share the two OpenSans assets; every show call loads both
            // fonts from assets again.
            Button btnNo = (Button) contentView.findViewById(R.id.btn_love_no);
            Button btnYes = (Button) contentView.findViewById(R.id.btn_love_yes);
            btnNo.setTypeface(typeFaceHeader);
            btnYes.setTypeface(typeFaceHeader);

            TextView txtbody = findViewById(R.id.dialog_love_us_body);
            Typeface typeFaceBody = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/OpenSans-Light.ttf");
            txtbody.setTypeface(typeFaceBody);

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No leaves the app: the dialog closes and the enclosing activity finishes.
                    dismiss();
                    finish();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    SharedPreferences prefsPrivate = PreferenceManager.
                            getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = prefsPrivate.edit();
                    // commit writes synchronously, so the next back press already sees the love
                    // flag and goes to RateDialog.
                    editor.putString("ColorSplashLove", "yes");
                    editor.commit();

                    // Yes goes straight on to the rating step.
                    showRateDialog();

                }
            });

            super.show();

        }
    }

    /**
     * Same layout handling as LoveDialog, but its yes button stores the rate flag and opens the
     * store page for this app.
     */
    class RateDialog extends Dialog {

        Context context;

        public RateDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_rate, null);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
            super.setContentView(contentView);
            // dialog_rate reuses the love dialog's view ids, so the same lookups work for both
            // layouts.
            TextView txtHeader = findViewById(R.id.dialog_love_us_header);
            Typeface typeFaceHeader = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/OpenSans-Regular.ttf");
            txtHeader.setTypeface(typeFaceHeader);

            Button btnNo = (Button) contentView.findViewById(R.id.btn_love_no);
            Button btnYes = (Button) contentView.findViewById(R.id.btn_love_yes);
            btnNo.setTypeface(typeFaceHeader);
            btnYes.setTypeface(typeFaceHeader);

            TextView txtbody = findViewById(R.id.dialog_love_us_body);
            Typeface typeFaceBody = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/OpenSans-Light.ttf");
            txtbody.setTypeface(typeFaceBody);

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    finish();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    SharedPreferences prefsPrivate = PreferenceManager.
                            getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = prefsPrivate.edit();
                    // Once this flag is stored, onBackPressed finishes directly and neither dialog
                    // shows again.
                    editor.putString("ColorSplashRate", "yes");
                    editor.commit();

                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    // Any failure to open the store, including having no store app, is only
                    // printed; unlike onClick's rate link, there is no https fallback.
                    try {
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            super.show();

        }
    }
}
