/*
 * Binds ThumbnailItem objects to grid cells inflated from R.layout.cell_image, and reuses recycled
 * cells through a holder kept in the view tag. Each bind sets the item's bitmap and activates the
 * image when the preferences hold true under a key made from the item's index and mode. The flag
 * is read on every getView call, so a grid that redraws after the preferences change shows the new
 * state without a new adapter.
 */
package com.fenlatra.games.puzzle.girlsbedding.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenlatra.games.puzzle.girlsbedding.R;
import com.fenlatra.games.puzzle.girlsbedding.model.ThumbnailItem;

import java.util.ArrayList;

/**
 * Shows each picture's thumbnail, activated (a frame) when the picture was solved in its mode.
 */
public class ImageGridAdapter extends ArrayAdapter<ThumbnailItem> {

    private LayoutInflater inflater;
    private SharedPreferences preferences;

    public ImageGridAdapter(Context context, ArrayList<ThumbnailItem> items) {
        super(context, R.layout.cell_image, items);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The preferences in which ImagePuzzle.onPuzzleWon stores the win flag.
        preferences = context.getApplicationContext().getSharedPreferences((String) null, Context.MODE_PRIVATE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ImageViewHolder holder;

        // A recycled view already carries its holder in its tag, so the ImageView lookup runs once
        // per inflated cell and not on every bind.
        if (convertView == null) {
            view = inflater.inflate(R.layout.cell_image, parent, false);
            holder = new ImageViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.imageViewThumb);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImageViewHolder) view.getTag();
        }

        ThumbnailItem item = getItem(position);
        holder.image.setImageBitmap(item.bitmap);
        // The key joins index and mode, e.g. index 2 in Medium gives "Imgv22modeMedium". A missing
        // key reads as false, so the frame shows only for a stored true.
        holder.image.setActivated(preferences.getBoolean("Imgv2" + item.index + "mode" + item.mode, false));

        return view;
    }
}
