/*
 * Drives SplashActivity and MainActivity under Robolectric. Each check uses the recorded intents,
 * toasts, dialogs and shared preferences to see what a home-screen control does. Robolectric does
 * not run started activities; getNextStartedActivity pops the latest recorded intent, so each
 * click is judged by the intent it left.
 */
package com.evletec.collagemaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletec.collagemaker.R;
import com.evletec.collagemaker.myworkk.MyWork;
import com.priverex.blur.square.autoblur.BlurMainActivity;
import com.priverex.blur.square.autoblur.activity.ColorBlurActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The storage permissions the home entries ask for; denyPermissions and grantPermissions
     * switch them for the whole application.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    static final String MARKET = "market://details?id=com.super.blur.editor.autoblur";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper runs work posted during setup before any assertion.
     */
    private MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent clickAndGetStarted(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashShowsLogoThenOpensHomeAfter1500ms() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.img_view_logo)).getDrawable());
        // At 1400 ms nothing has started yet. 100 ms more reaches 1500 ms, when MainActivity is
        // expected to start and the splash to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsTheNativeAdWithOnlyItsHeadline() {
        // The ad view is expected to show only its headline. The call-to-action and rating stay
        // INVISIBLE, which keeps their space, while the icon is GONE and takes no space.
        FrameLayout frame = home().findViewById(R.id.fl_adplaceholder);
        assertEquals(1, frame.getChildCount());
        View ad = frame.getChildAt(0);
        assertEquals("Sponsored", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_call_to_action).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_rating).getVisibility());
    }

    /**
     * Parallel arrays: the view at ENTRIES[i] is expected to open SCREENS[i].
     */
    private static final int[] ENTRIES = {R.id.filter_layout, R.id.color_filter_layout, R.id.mywork_layout};
    private static final Class<?>[] SCREENS = {BlurMainActivity.class, ColorBlurActivity.class, MyWork.class};

    @Test
    public void entriesOpenTheirScreensWhenStorageIsGranted() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = home();
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(SCREENS[i].getName(),
                    clickAndGetStarted(activity, ENTRIES[i]).getComponent().getClassName());
        }
    }

    @Test
    public void entriesAskForStorageAndOpenTheirScreenOnTheGrant() {
        // Request codes each entry uses, in the order of ENTRIES.
        int[] codes = {66, 77, 55};
        for (int i = 0; i < ENTRIES.length; i++) {
            // Each round denies the permissions again and builds a fresh activity, so every entry
            // starts from the ungranted state.
            shadowOf(app).denyPermissions(STORAGE);
            MainActivity activity = home();
            // Robolectric records a permission request as a started activity with this action.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                    clickAndGetStarted(activity, ENTRIES[i]).getAction());
            assertEquals(codes[i], shadowOf(activity).getLastRequestedPermission().requestCode);
            shadowOf(app).grantPermissions(STORAGE);
            // Grant results of 0 are PERMISSION_GRANTED, and the activity is expected to open the
            // entry's screen from this callback.
            activity.onRequestPermissionsResult(codes[i], STORAGE, new int[]{0, 0});
            assertEquals(SCREENS[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aDeniedGrantToastsAndOpensNothing() {
        MainActivity activity = home();
        // -1 is PERMISSION_DENIED, so the callback for code 66 is expected only to show a toast.
        activity.onRequestPermissionsResult(66, STORAGE, new int[]{-1, -1});
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTheStoreTheDocAndMoreApps() {
        MainActivity activity = home();
        // checkActivities is off by default, so any intent counts as started and the store-app
        // link is expected.
        assertEquals(Uri.parse(MARKET), clickAndGetStarted(activity, R.id.image_rate).getData());
        // The doc link is checked by its prefix only.
        assertTrue(clickAndGetStarted(activity, R.id.image_doc).getData().toString()
                .startsWith("https://docs.google.com/document/"));
        assertEquals("market://details?id=com.example.moreapps",
                clickAndGetStarted(activity, R.id.imgViewMoreApp).getDataString());
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.super.blur.editor.autoblur"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, handler("browser"));
        // With checkActivities on, starting an intent that no activity handles throws. The
        // store-app link then fails, and only the registered web link can open.
        shadowOf(app).checkActivities(true);
        assertEquals(web.getData(), clickAndGetStarted(home(), R.id.image_rate).getData());
    }

    @Test
    public void shareSendsTheAppLinkOrToastsWithoutAHandler() {
        MainActivity activity = home();
        // No handler is registered for the share intent yet, so nothing starts and a toast is
        // expected.
        assertEquals(null, clickAndGetStarted(activity, R.id.image_share));
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Registering a handler for text/plain ACTION_SEND lets the same click start the share.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, handler("messenger"));
        Intent sent = clickAndGetStarted(activity, R.id.image_share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Blur Editor - Let me recommend you this application! - "
                        + "https://play.google.com/store/apps/details?id=com.super.blur.editor.autoblur",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A minimal ResolveInfo with a package and an activity name, enough for the package manager
     * shadow to treat an intent as handled.
     */
    private static ResolveInfo handler(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the dialog's click handlers and any dialog they post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksForLoveThenRatingAndStoresBothAnswers() {
        MainActivity activity = home();
        activity.onBackPressed();
        Dialog love = ShadowDialog.getLatestDialog();
        assertEquals("Do you love this app?",
                ((TextView) love.findViewById(R.id.dialog_love_us_header)).getText().toString());
        click(love, R.id.btn_love_yes);
        // Each answer is expected in the default shared preferences under its own key.
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(app).getString("ColorSplashLove", ""));

        Dialog rate = ShadowDialog.getLatestDialog();
        // The rate dialog is expected as a second, separate dialog that is showing.
        assertTrue(rate != love && rate.isShowing());
        click(rate, R.id.btn_love_yes);
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(app).getString("ColorSplashRate", ""));
        assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());

        // With both answers stored, a second back press is expected to finish at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noOnTheLoveDialogClosesTheApp() {
        MainActivity activity = home();
        activity.onBackPressed();
        // Answering no on the first dialog is expected to finish the activity.
        click(ShadowDialog.getLatestDialog(), R.id.btn_love_no);
        assertTrue(activity.isFinishing());
    }
}
