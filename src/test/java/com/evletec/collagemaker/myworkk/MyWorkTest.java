/*
 * Robolectric tests for MyWork, which lists the pictures in the "Super Blur" folder of external
 * storage as a grid, and for FullScreen, which shows one of them with an ad, share buttons and
 * store links. The picture helper writes small PNG files into that folder. The tests start the
 * activities, click views by id and read the intents that the shadows record. fullScreen passes
 * the path under the image_path extra that MyWork is expected to send. Because FileProvider caches
 * its roots across tests, the @Before method clears that cache before each test.
 */
package com.evletec.collagemaker.myworkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evletec.collagemaker.R;
import com.evletec.collagemaker.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    /**
     * Resolved per test instance, since each Robolectric test gets its own external storage
     * directory.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Super Blur");

    /** FileProvider caches its roots statically, and each test has its own external storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reads a private static field of androidx FileProvider by name. If a library update
        // renames it, getDeclaredField throws and every test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private File picture(String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file holds 8x8 PNG data whatever its extension, so "a.jpg" is PNG inside and
            // the listing must go by file name.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void listsTheSavedPicturesInTwoColumnsAndOpensOneFullScreen() throws IOException {
        Set<String> saved = new HashSet<>(Arrays.asList(
                picture("a.jpg").getPath(), picture("b.JPEG").getPath(), picture("c.png").getPath()));
        // The text file must be left out while the upper-case "b.JPEG" is listed, so the name
        // filter is expected to ignore case.
        new File(folder, "notes.txt").createNewFile();
        MyWork myWork = Robolectric.buildActivity(MyWork.class).setup().get();
        RecyclerView grid = myWork.findViewById(R.id.recycler_view);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Measuring and laying out at 480x800 makes RecyclerView create child views. Without it
        // getChildCount is 0, the loop checks nothing and the set comparison fails.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        Set<String> opened = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).findViewById(R.id.thumb_image).performClick();
            Intent started = shadowOf(myWork).getNextStartedActivity();
            assertEquals(FullScreen.class.getName(), started.getComponent().getClassName());
            opened.add(started.getStringExtra("image_path"));
        }
        // Compared as sets, so grid order does not matter, but every saved picture must be opened
        // by some cell and no other path may appear.
        assertEquals(saved, opened);
    }

    @Test
    public void anEmptyFolderToasts() {
        // The folder exists but holds nothing, which is the case that must toast.
        folder.mkdirs();
        Robolectric.buildActivity(MyWork.class).setup();
        assertEquals("/Super Blur is empty. Please load some images in it !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAdHidesTheAdAndBackFinishes() {
        MyWork myWork = Robolectric.buildActivity(MyWork.class).setup().get();
        myWork.findViewById(R.id.close_ad).performClick();
        assertEquals(View.INVISIBLE, myWork.findViewById(R.id.ad_container).getVisibility());
        myWork.findViewById(R.id.back_image).performClick();
        assertTrue(myWork.isFinishing());
    }

    private FullScreen fullScreen(File file) {
        FullScreen screen = Robolectric.buildActivity(FullScreen.class,
                new Intent().putExtra("image_path", file.getPath())).setup().get();
        // Idles the main looper so that posted work, such as the ad that the AdLoader stub posts
        // there, has run before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private Intent click(FullScreen screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void fullScreenShowsThePictureWithItsAdAndSharesItThroughTheFileProvider() throws Exception {
        File file = picture("shared.png");
        FullScreen screen = fullScreen(file);
        ImageView image = screen.findViewById(R.id.full_image);
        // Waits up to about two seconds for the picture to be decoded and set, idling the main
        // looper between sleeps.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        // The stub's single loaded ad is expected to put exactly one view into the placeholder.
        assertEquals(1, ((FrameLayout) screen.findViewById(R.id.fl_adplaceholder)).getChildCount());
        image.performClick();
        assertNotNull(image.getAnimation());

        Intent share = click(screen, R.id.share_image);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected URI carries the provider authority, a root named external over external
        // storage, and the folder's space percent-encoded as %20.
        assertEquals("content://com.super.blur.editor.autoblur.provider/external/Super%20Blur/shared.png",
                stream.toString());
    }

    @Test
    public void appSharesGoToTheirAppOrToastWhenItIsMissing() throws IOException {
        FullScreen screen = fullScreen(picture("x.jpg"));
        int[] ids = {R.id.whatsapp_image, R.id.instagram_image, R.id.facebook_image};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        String[] names = {"Whatsapp", "Instagram", "Facebook"};
        for (int i = 0; i < ids.length; i++) {
            // Before the package is installed, the click starts nothing and toasts. After
            // installPackage the same click must target that package. This order matters because
            // installs last for the rest of the test.
            assertEquals(null, click(screen, ids[i]));
            assertEquals(names[i] + " Not Installed", ShadowToast.getTextOfLatestToast());
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            shadowOf(screen.getPackageManager()).installPackage(info);
            assertEquals(packages[i], click(screen, ids[i]).getPackage());
        }
    }

    @Test
    public void fullScreenLinksRateGoHomeAndClose() throws IOException {
        FullScreen screen = fullScreen(picture("y.jpg"));
        for (int id : new int[]{R.id.rate_layout, R.id.feedback_layout, R.id.more_apps_layout}) {
            // Rate, feedback and more apps all open the same store page.
            assertEquals("market://details?id=com.super.blur.editor.autoblur", click(screen, id).getDataString());
        }
        Intent home = click(screen, R.id.home_image);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // getFlags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so any added flag fails this.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        screen.findViewById(R.id.close_image).performClick();
        assertTrue(screen.isFinishing());
    }
}
