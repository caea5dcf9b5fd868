/*
 * Fills a grid with gallery cells, each showing either a title block or a count badge, plus a
 * thumbnail decoded off the main thread. getView reuses cells through ViewHolder, sets their text
 * and visibility, then calls loadImage, which uses cancelPotentialWork to drop an older load still
 * bound to a reused ImageView. While loading, the view holds an AsyncDrawable that shows the
 * shared placeholder and weakly points to its ImageLoadTask, and the task weakly points back at
 * the view. When the task finishes, it sets its bitmap only if the view's current drawable still
 * refers to that same task. The item's list position serves as the task id.
 */
package com.evletec.collagemaker.gallerylib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletec.collagemaker.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryAdapter
  extends BaseAdapter
{
  List<GalleryItem> items;
  LayoutInflater inflater;
  Bitmap placeholder;
  Context context;
  
  public GalleryAdapter(Context paramContext, List<GalleryItem> paramList, GridView paramGridView)
  {
    this.items = paramList;
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
    // Decoded once here and shared by every cell's AsyncDrawable, so showing the placeholder never
    // decodes it again.
    this.placeholder = BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.gallery_placeholder);
    this.context = paramContext;
  }
  
  // Cancels a pending load on the view unless it is already loading the same id.
  public static boolean cancelPotentialWork(long paramLong, ImageView paramImageView)
  {
    GalleryAdapter.ImageLoadTask localImageLoadTask = getLoadTask(paramImageView);
    if (localImageLoadTask != null)
    {
      long taskId = localImageLoadTask.id;
      // The id stays 0 until doInBackground runs, so a queued task that has not started is always
      // cancelled. Example: if the view's task is running for position 3, a new request for 3
      // returns false and keeps it, while a request for 7 cancels it and returns true.
      if ((taskId == 0L) || (taskId != paramLong))
      {
        localImageLoadTask.cancel(true);
        return true;
      }
      return false;
    }
    // No task is bound to the view (null view, or a plain drawable such as a finished bitmap), so
    // a new load may start.
    return true;
  }
  
  /**
   * Returns null when the view is null, its drawable is not an AsyncDrawable, or the task's weak
   * reference has been cleared.
   */
  private static GalleryAdapter.ImageLoadTask getLoadTask(ImageView paramImageView)
  {
    if (paramImageView != null)
    {
      Drawable localDrawable = paramImageView.getDrawable();
      if ((localDrawable instanceof GalleryAdapter.AsyncDrawable)) {
        return ((GalleryAdapter.AsyncDrawable)localDrawable).getTask();
      }
    }
    return null;
  }
  
  public void loadImage(long paramLong, ImageView paramImageView, GalleryItem paramGalleryItem)
  {
    if (cancelPotentialWork(paramLong, paramImageView))
    {
      GalleryAdapter.ImageLoadTask localImageLoadTask = new GalleryAdapter.ImageLoadTask(paramImageView, paramGalleryItem);
      // The AsyncDrawable is installed before execute so that getLoadTask on this view already
      // finds the new task, both here and when the view is recycled.
      paramImageView.setImageDrawable(new GalleryAdapter.AsyncDrawable(this.context.getResources(), this.placeholder, localImageLoadTask));
      // The position goes in as the id; doInBackground records it on the task.
      localImageLoadTask.execute(paramLong);
    }
  }
  
  public int getCount()
  {
    return this.items.size();
  }
  
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    // The position doubles as the id; getView passes the same position to loadImage.
    return paramInt;
  }
  
  @SuppressLint({"NewApi"})
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      // Only new cells are inflated; recycled ones take their holder from the tag instead of
      // repeating findViewById.
      paramView = this.inflater.inflate(R.layout.gallery_item, null);
      localViewHolder = new ViewHolder();
      localViewHolder.title = paramView.findViewById(R.id.gallery_title);
      localViewHolder.subtitle = paramView.findViewById(R.id.gallery_subtitle);
      localViewHolder.thumbnail = paramView.findViewById(R.id.gallery_thumb);
      localViewHolder.container = paramView.findViewById(R.id.gallery_title_block);
      localViewHolder.badge = paramView.findViewById(R.id.gallery_badge);
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    String name = this.items.get(paramInt).getName();
    // Named items show the title block and hide the badge; unnamed items hide the block and show
    // the count badge only when the count is above 0.
    if ((name != null) && (name.length() != 0))
    {
      // Each visibility is checked before being set because a recycled cell can carry the previous
      // item's state.
      if (localViewHolder.container.getVisibility() == View.GONE) {
        localViewHolder.container.setVisibility(View.VISIBLE);
      }
      localViewHolder.title.setText(this.items.get(paramInt).getName());
      localViewHolder.subtitle.setText(this.items.get(paramInt).details);
      if (localViewHolder.badge.getVisibility() == View.VISIBLE) {
        // INVISIBLE keeps the badge's space in the layout, unlike GONE used for the container.
        localViewHolder.badge.setVisibility(View.INVISIBLE);
      }
    }
    else
    {
      if (localViewHolder.container.getVisibility() == View.VISIBLE) {
        localViewHolder.container.setVisibility(View.GONE);
      }
      if (this.items.get(paramInt).count > 0)
      {
        // Concatenating with the empty string turns the int into its decimal text, e.g. 12 becomes
        // "12".
        localViewHolder.badge.setText("" + this.items.get(paramInt).count);
        if (localViewHolder.badge.getVisibility() == View.INVISIBLE) {
          localViewHolder.badge.setVisibility(View.VISIBLE);
        }
      }
      else if (localViewHolder.badge.getVisibility() == View.VISIBLE)
      {
        localViewHolder.badge.setVisibility(View.INVISIBLE);
      }
    }
    loadImage(paramInt, localViewHolder.thumbnail, this.items.get(paramInt));
    return paramView;
  }
  
  class ImageLoadTask
    extends AsyncTask<Long, Void, Bitmap>
  {
    /**
     * Weak, so a pending task does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> imageViewReference;
    private GalleryItem item;
    private long id = 0L;
    
    public ImageLoadTask(ImageView paramImageView, GalleryItem paramGalleryItem)
    {
      this.imageViewReference = new WeakReference(paramImageView);
      this.item = paramGalleryItem;
    }
    
    protected Bitmap doInBackground(Long... paramVarArgs)
    {
      // Recording the id only when work starts is what lets cancelPotentialWork treat 0 as not yet
      // started.
      this.id = paramVarArgs[0];
      // getBitmap runs on the background thread, so slow decoding does not block scrolling.
      return this.item.getBitmap();
    }
    
    protected void onPostExecute(Bitmap paramBitmap)
    {
      // A cancelled task's result is dropped.
      if (isCancelled()) {
        paramBitmap = null;
      }
      if (paramBitmap != null)
      {
        // get() returns null if the view has been collected; getLoadTask then returns null, so the
        // check below fails and nothing is set.
        ImageView localImageView = this.imageViewReference.get();
        // Only set the bitmap if the view still belongs to this task.
        if (this == GalleryAdapter.getLoadTask(localImageView)) {
          localImageView.setImageBitmap(paramBitmap);
        }
      }
    }
  }
  
  /**
   * Placeholder drawable that also identifies which load task owns the ImageView showing it.
   */
  static class AsyncDrawable
    extends BitmapDrawable
  {
    private final WeakReference<GalleryAdapter.ImageLoadTask> taskReference;
    
    public AsyncDrawable(Resources paramResources, Bitmap paramBitmap, GalleryAdapter.ImageLoadTask paramImageLoadTask)
    {
      super(paramResources, paramBitmap);
      this.taskReference = new WeakReference(paramImageLoadTask);
    }
    
    public GalleryAdapter.ImageLoadTask getTask()
    {
      return this.taskReference.get();
    }
  }
  
  /**
   * Caches the cell's child views on the cell's tag so recycling skips findViewById.
   */
  static class ViewHolder
  {
    ImageView thumbnail;
    TextView title;
    TextView subtitle;
    TextView badge;
    View container;
  }
}
