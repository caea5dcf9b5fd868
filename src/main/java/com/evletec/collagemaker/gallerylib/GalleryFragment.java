/*
 * Loads every MediaStore photo once and groups it into albums by bucket. The same GridView shows
 * either the album list or one album's photos, by swapping its adapter. albums and albumPhotos are
 * parallel lists filled together, so a tapped album's position is also the index of its photos.
 * openPhotos records which list is on screen and decides what a tap and a back press do. Each pick
 * is counted on the photo and in pickedCount, which caps the total across all albums.
 */
package com.evletec.collagemaker.gallerylib;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.evletec.collagemaker.R;
import com.evletec.collagemaker.collagelib.CollageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid of the device's photos from MediaStore: first one cell per album (bucket), then the
 * photos of the tapped album. A tap on a photo picks it, or in single mode opens it in
 * CollageActivity.
 */
public class GalleryFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Default for new fragments: each fragment copies it into maxSelection when it is created, so
     * a later change affects only fragments made afterwards. setMaxSelection overrides it for one
     * fragment.
     */
    public static int MAX_SELECTION = 9;

    private final List<GalleryItem> albums = new ArrayList<>();
    private final List<List<GalleryItem>> albumPhotos = new ArrayList<>();
    /** The photos of the open album, or null while the albums are shown. */
    private List<GalleryItem> openPhotos;
    private GridView grid;
    private int maxSelection = MAX_SELECTION;
    /**
     * Total picks across all albums; a photo picked twice counts twice.
     */
    private int pickedCount;
    private boolean singleMode;
    private boolean pickedMode;
    private boolean collageMode;

    public void setMaxSelection(int max) {
        maxSelection = max;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setPickedMode(boolean pickedMode) {
        this.pickedMode = pickedMode;
    }

    public void setCollageMode(boolean collageMode) {
        this.collageMode = collageMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = (GridView) inflater.inflate(R.layout.gallery_fragment, container, false);
        grid.setOnItemClickListener(this);
        // The lists outlive the view, so the query runs again only while no album has been found.
        if (albums.isEmpty()) {
            loadAlbums();
        }
        // Restores whichever list, albums or one album's photos, was open before the view was
        // rebuilt.
        show(openPhotos);
        return grid;
    }

    /** Groups the MediaStore photos by bucket, in the order the query returns them. */
    private void loadAlbums() {
        Map<String, List<GalleryItem>> buckets = new LinkedHashMap<>();
        // The query sorts newest first, so each album's first photo, used as its cover, is its
        // newest. Albums come in the order of their newest photo, because the LinkedHashMap keeps
        // first-insertion order.
        Cursor cursor = requireContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null) {
                        continue;
                    }
                    String bucket = cursor.getString(1);
                    if (bucket == null) {
                        // Rows without a bucket name fall back to the name of the photo's folder.
                        bucket = new File(path).getParentFile().getName();
                    }
                    List<GalleryItem> photos = buckets.get(bucket);
                    if (photos == null) {
                        photos = new ArrayList<>();
                        buckets.put(bucket, photos);
                    }
                    photos.add(new GalleryItem("", path, null));
                }
            } finally {
                cursor.close();
            }
        }
        for (Map.Entry<String, List<GalleryItem>> entry : buckets.entrySet()) {
            List<GalleryItem> photos = entry.getValue();
            // Example: an album with 1 photo reads "1 photo", and one with 3 reads "3 photos".
            albums.add(new GalleryItem(entry.getKey(), photos.get(0).path, photos.size() + (photos.size() == 1 ? " photo" : " photos")));
            albumPhotos.add(photos);
        }
    }

    private void show(List<GalleryItem> photos) {
        openPhotos = photos;
        // A null list means the album list.
        grid.setAdapter(new GalleryAdapter(requireContext(), photos == null ? albums : photos, grid));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (openPhotos == null) {
            // Album position p opens albumPhotos.get(p), the list built beside albums.get(p).
            show(albumPhotos.get(position));
            return;
        }
        GalleryItem photo = openPhotos.get(position);
        if (singleMode) {
            Intent intent = new Intent(requireContext(), CollageActivity.class);
            intent.putExtra("selected_image_path", photo.path);
            startActivity(intent);
        } else if (pickedCount < maxSelection) {
            photo.count++;
            pickedCount++;
            ((GalleryAdapter) grid.getAdapter()).notifyDataSetChanged();
        }
    }

    /** From an album's photos back to the albums; from the albums the fragment removes itself. */
    public void handleBackPressed() {
        if (openPhotos != null) {
            show(null);
        } else {
            // After the removal, CollageHelper.findGalleryFragment returns null for this activity.
            getFragmentManager().beginTransaction().remove(this).commitNow();
        }
    }
}
