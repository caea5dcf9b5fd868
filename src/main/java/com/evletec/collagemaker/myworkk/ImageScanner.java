/*
 * Collects the absolute paths of image files lying directly inside the "Super Blur" folder of
 * external storage, judging each file by its extension against ImageExtensions.imageExtensions.
 */
package com.evletec.collagemaker.myworkk;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.priverex.blur.square.autoblur.ads.ImageExtensions;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ImageScanner
{
  /**
   * Kept between calls, so each call to listImages appends to what earlier calls found.
   */
  ArrayList<String> images = new ArrayList();
  private Context context;
  
  public ImageScanner(Context paramContext)
  {
    this.context = paramContext;
  }
  
  private boolean isImageFile(String path)
  {
    // Takes the text after the last dot, e.g. "/a/photo.JPG" gives "JPG", then "jpg". With no dot,
    // lastIndexOf gives -1 and the whole path is used. Locale.ROOT keeps the lowercasing
    // independent of the device language.
    String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
    return ImageExtensions.imageExtensions.contains(extension.toLowerCase(Locale.ROOT));
  }
  
  public ArrayList<String> listImages()
  {
    // The doubled separator this produces is collapsed by File.
    File localFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/Super Blur");
    if (localFile.isDirectory())
    {
      File[] arrayOfFile = localFile.listFiles();
      // listFiles returns null on an I/O error; null and empty both show the toast. If the folder
      // is missing, no toast appears and the list is returned unchanged.
      if (arrayOfFile != null && arrayOfFile.length > 0) {
        for (int i = 0; i < arrayOfFile.length; i++)
        {
          String path = arrayOfFile[i].getAbsolutePath();
          if (isImageFile(path)) {
            this.images.add(path);
          }
        }
      } else {
        Toast.makeText(this.context, "/Super Blur is empty. Please load some images in it !", Toast.LENGTH_LONG).show();
      }
    }
    return this.images;
  }
}
