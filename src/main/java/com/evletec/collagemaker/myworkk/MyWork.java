package com.evletec.collagemaker.myworkk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

/**
 * Lists the images found by ImageScanner in a two-column grid; tapping one opens FullScreen.
 */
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
    // 1024 is FLAG_FULLSCREEN. requestWindowFeature has to run before setContentView, otherwise
    // the platform throws.
    getWindow().setFlags(1024, 1024);
    requestWindowFeature(1);
    setContentView(2131492944);
    this.imageScanner = new ImageScanner(getApplicationContext());
    ImageView localImageView = (ImageView)findViewById(2131296321);
    this.adContainer = ((RelativeLayout)findViewById(2131296298));
    this.closeAdButton = ((ImageView)findViewById(2131296415));
    this.recyclerView = ((RecyclerView)findViewById(2131296625));
    GridLayoutManager localGridLayoutManager = new GridLayoutManager(this, 2);
    // The folder is scanned once here. Files saved later show up only when the activity is created
    // again.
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
        // INVISIBLE hides the ad area but keeps its space in the layout.
        MyWork.this.adContainer.setVisibility(4);
      }
    });
  }
  
  protected void onDestroy()
  {
    if (this.adView != null) {
      this.adView.destroy();
    }
    super.onDestroy();
  }
}
