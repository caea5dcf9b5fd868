/*
 * Binds a list of image file paths to a RecyclerView. Each cell loads its path with Glide into a
 * thumbnail, and tapping it opens FullScreen with that path in the "image_path" extra that
 * FullScreen reads.
 */
package com.evletec.collagemaker.myworkk;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evletec.collagemaker.R;

import java.util.ArrayList;

public class ImageAdapter
  extends RecyclerView.Adapter<ImageAdapter.ImageHolder>
{
  private ArrayList<String> paths;
  private Context context;
  
  ImageAdapter(Context paramContext, ArrayList<String> paramArrayList)
  {
    this.context = paramContext;
    LayoutInflater.from(paramContext);
    this.paths = paramArrayList;
  }
  
  public int getItemCount()
  {
    return this.paths.size();
  }
  
  public void onBindViewHolder(ImageAdapter.ImageHolder paramImageHolder, int paramInt)
  {
    // Final so the click listener can capture it; the listener is replaced on every bind, so a
    // recycled holder opens its current path.
    final String str = this.paths.get(paramInt);
    Glide.with(this.context).load(str).into(paramImageHolder.thumbnail);
    paramImageHolder.thumbnail.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        Intent localIntent = new Intent(ImageAdapter.this.context, FullScreen.class);
        localIntent.putExtra("image_path", str);
        // Starting an activity this way needs an Activity context; MyWork passes itself.
        ImageAdapter.this.context.startActivity(localIntent);
      }
    });
  }
  
  public ImageAdapter.ImageHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // Passing the parent with attachToRoot false gives the cell correct layout params while
    // RecyclerView does the attaching.
    View localView = LayoutInflater.from(this.context).inflate(R.layout.item_image, paramViewGroup, false);
    return new ImageHolder(localView);
  }
  
  public class ImageHolder
    extends RecyclerView.ViewHolder
  {
    ImageView thumbnail;
    
    ImageHolder(View paramView)
    {
      super(paramView);
      this.thumbnail = paramView.findViewById(R.id.thumb_image);
    }
  }
}
