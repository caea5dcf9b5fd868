/*
 * Follows the path from a camera result to the full-screen picture. MainActivity is given a saved
 * picture as if the camera had written it, and its result handler is called. CollageActivity is
 * then built from the recorded intent to confirm which file it shows and at what size.
 */
package com.evletec.collagemaker.collagelib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evletec.collagemaker.activities.MainActivity;
import com.evletec.collagemaker.gallerylib.GalleryFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    @Test
    public void cameraResultOpensCollageActivityWithThePicture() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String path = GalleryFragmentTest.writeJpeg(new File(main.getCacheDir(), "IMG_1.jpg"));
        // Set as the camera-permission grant would, without starting a camera for a file:// Uri.
        Field uri = MainActivity.class.getDeclaredField("cameraImageUri");
        uri.setAccessible(true);
        uri.set(main, Uri.fromFile(new File(path)));
        Method onResult = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        // Request code 100 with RESULT_OK and no data intent, as the camera result arrives.
        onResult.invoke(main, 100, Activity.RESULT_OK, null);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("selected_image_path"));
        Activity collage = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        ViewGroup content = collage.findViewById(android.R.id.content);
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        // The picture is narrower than the screen, so decode keeps it whole and the shown bitmap
        // is expected at the file's 40 by 30 pixels.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }
}
