/*
 * Shows the images that ImageScanner finds in a two-column grid through ImageAdapter. A back
 * button finishes the screen, and a close button destroys any ad view and hides the ad container.
 */
package com.evletec.collagemaker.myworkk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.evletec.collagemaker.R;

public class MyWork
  extends Activity
{
  private AdView adView;
  RecyclerView recyclerView;
  private ImageAdapter adapter;
  private ImageScanner imageScanner;
  RelativeLayout adContainer;
  ImageView closeAdButton;
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // requestWindowFeature has to run before setContentView, otherwise the platform throws.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_my_work);
    // The scanner uses its context only for its toast, so the application context is enough.
    this.imageScanner = new ImageScanner(getApplicationContext());
    ImageView localImageView = findViewById(R.id.back_image);
    this.adContainer = findViewById(R.id.ad_container);
    this.closeAdButton = findViewById(R.id.close_ad);
    this.recyclerView = findViewById(R.id.recycler_view);
    // The 2 is the column count.
    GridLayoutManager localGridLayoutManager = new GridLayoutManager(this, 2);
    // The folder is scanned on the main thread while the screen is created; the returned list is
    // the same object the scanner keeps.
    this.adapter = new ImageAdapter(this, this.imageScanner.listImages());
    this.recyclerView.setLayoutManager(localGridLayoutManager);
    this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.recyclerView.setAdapter(this.adapter);
    localImageView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        MyWork.this.finish();
      }
    });
    this.closeAdButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (MyWork.this.adView != null) {
          MyWork.this.adView.destroy();
        }
        // INVISIBLE leaves the container's space in the layout.
        MyWork.this.adContainer.setVisibility(View.INVISIBLE);
      }
    });
  }
  
  protected void onDestroy()
  {
    // The ad view is destroyed before super.onDestroy so its resources are released while the
    // activity still exists.
    if (this.adView != null) {
      this.adView.destroy();
    }
    super.onDestroy();
  }
}
