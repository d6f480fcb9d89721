/*
 * Serves each bitmap of a list as a square ImageView, a quarter of the screen width on a side. A
 * view passed back in for reuse gets only its new bitmap. The list is kept by reference, so items
 * added to it later show once the adapter is asked again.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows each bitmap of a list in a square ImageView; position i is bitmaps.get(i).
 */
public class ImageAdapter_fast extends BaseAdapter {

    private final Context context;
    private final List<Bitmap> bitmaps;
    private final int size;

    public ImageAdapter_fast(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
        // On a 1080 px wide screen the cells are 270 px; integer division drops any remainder.
        this.size = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public int getCount() {
        return bitmaps.size();
    }

    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Any reused view is taken to be an ImageView made here; another view type throws
        // ClassCastException.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // CENTER_INSIDE shrinks a large bitmap to fit the square without cropping it and never
            // enlarges a small one.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        imageView.setImageBitmap(bitmaps.get(position));
        return imageView;
    }
}
