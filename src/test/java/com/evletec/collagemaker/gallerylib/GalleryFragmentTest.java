/*
 * Robolectric tests for the gallery that MainActivity shows after a storage-permission result.
 * FakeMediaStore is registered under the media authority and filled with three real JPEG files in
 * two buckets, so the fragment's album and photo queries read these rows. Each test calls open
 * with a request code: 33 leads to one pick that starts CollageActivity, and 11 to counted
 * multi-selection. It then drives the GridView through tap and inspects fresh adapter views
 * through cell. The paths list keeps the same insertion order as the provider rows, so tests can
 * name the expected file by index.
 */
package com.evletec.collagemaker.gallerylib;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletec.collagemaker.R;
import com.evletec.collagemaker.activities.MainActivity;
import com.evletec.collagemaker.collagelib.CollageActivity;
import com.evletec.collagemaker.collagelib.CollageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryFragmentTest {
    /** MediaStore stand-in: keeps inserted rows and returns the asked columns of each. */
    public static class FakeMediaStore extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Returns the table URI as given rather than one URI per row, and keeps duplicate inserts
         * as separate rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }
        /**
         * Selection, its arguments and the sort order are ignored. Every stored row comes back in
         * insertion order, with only the asked columns.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.length];
                // Values are read back as strings. A column that a row never received comes out as
                // null, so only DATA and BUCKET_DISPLAY_NAME ever hold values here.
                for (int i = 0; i < columns.length; i++) values[i] = row.getAsString(columns[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity activity;
    private final List<String> paths = new ArrayList<>();

    /**
     * Writes a 40x30 JPEG at quality 90, creating missing folders first. The 40-pixel width is
     * what tappedAlbumShowsItsPhotos checks on the loaded thumbnail.
     */
    public static String writeJpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Before
    public void setUp() throws IOException {
        // Done before the activity is built, so every resolver query on the MediaStore authority,
        // EXTERNAL_CONTENT_URI included, reaches this provider.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two files share Camera and one is in Trips, so the gallery should group them into two
        // albums. The bucket name is the text before the slash: "Trips/c.jpg" gives "Trips".
        for (String name : new String[] {"Camera/a.jpg", "Camera/b.jpg", "Trips/c.jpg"}) {
            ContentValues row = new ContentValues();
            row.put(Media.DATA, writeJpeg(new File(pictures, name)));
            // paths follows insertion order, so index 1 is Camera/b.jpg.
            paths.add(row.getAsString(Media.DATA));
            row.put(Media.BUCKET_DISPLAY_NAME, name.substring(0, name.indexOf('/')));
            activity.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
        }
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
    }

    private GridView open(int permissionCode) {
        // Calls the permission callback directly with the given request code and result 0,
        // PERMISSION_GRANTED. It then idles the main looper so the fragment transaction this
        // triggers has run before the grid is looked up; the grid is null if nothing was attached.
        activity.onRequestPermissionsResult(permissionCode, new String[] {READ_EXTERNAL_STORAGE}, new int[] {0});
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.gallery_grid);
    }

    private static View cell(GridView grid, int position, int id) {
        // Asks the adapter for a new view with nothing to recycle, so the result reflects the
        // adapter's current data rather than what the grid last laid out.
        return grid.getAdapter().getView(position, null, grid).findViewById(id);
    }

    private static void tap(GridView grid, int position) {
        // Passes no view, so the click handling must work from the position alone; the id is given
        // as the position.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void singleGrantShowsAlbumsInContainer() {
        GridView grid = open(33);
        assertTrue(CollageHelper.findGalleryFragment(activity).isVisible());
        assertSame(activity.findViewById(R.id.container), grid.getParent());
        assertEquals(2, grid.getCount());
        assertEquals("Camera", ((TextView) cell(grid, 0, R.id.gallery_title)).getText().toString());
    }

    @Test
    public void tappedAlbumShowsItsPhotos() throws InterruptedException {
        GridView grid = open(33);
        // Position 1 is Trips, which holds one photo.
        tap(grid, 1);
        assertEquals(1, grid.getCount());
        assertEquals(View.GONE, cell(grid, 0, R.id.gallery_title_block).getVisibility());
        ImageView thumb = (ImageView) cell(grid, 0, R.id.gallery_thumb);
        // Thumbnails arrive asynchronously behind an AsyncDrawable. This polls up to 100 times
        // with 20 ms sleeps (about two seconds), running posted main-thread work each time, until
        // the placeholder is replaced.
        for (int i = 0; i < 100 && thumb.getDrawable() instanceof GalleryAdapter.AsyncDrawable; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(40, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void singleModePhotoOpensCollageActivity() {
        GridView grid = open(33);
        // Opens Camera first; its position 1 is b.jpg, the second file written in setUp.
        tap(grid, 0);
        tap(grid, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(paths.get(1), intent.getStringExtra("selected_image_path"));
    }

    @Test
    public void multiModeBadgeCountsUpToMaximum() {
        GridView grid = open(11);
        tap(grid, 0);
        // The first photo is tapped MAX_SELECTION times and each tap is expected to count, so the
        // limit is reached with repeats of one picture.
        for (int i = 0; i < GalleryFragment.MAX_SELECTION; i++) tap(grid, 0);
        // This tap comes past the limit, so b.jpg must stay unselected with its badge invisible.
        tap(grid, 1);
        assertEquals("" + GalleryFragment.MAX_SELECTION, ((TextView) cell(grid, 0, R.id.gallery_badge)).getText().toString());
        assertEquals(View.INVISIBLE, cell(grid, 1, R.id.gallery_badge).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backGoesToGalleryThenRemovesIt() {
        GridView grid = open(33);
        tap(grid, 1);
        // The first back press leaves the photo view and turns the same grid back to the two
        // albums.
        activity.onBackPressed();
        assertEquals(2, grid.getCount());
        activity.onBackPressed();
        assertNull(CollageHelper.findGalleryFragment(activity));
        assertNull(activity.findViewById(R.id.gallery_grid));
        // Removing the gallery must neither pop a dialog nor finish MainActivity.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
