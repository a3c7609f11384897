/*
 * Shows a list of other-app icons: each string item becomes the path "OtherApps/<item>.png", which
 * ImageLoader loads into a cell_other_app row.
 */
package com.fenlatra.games.puzzle.girlsbedding.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenlatra.games.puzzle.girlsbedding.R;
import com.fenlatra.games.puzzle.girlsbedding.util.ImageLoader;

public class OtherAppsAdapter extends ArrayAdapter {

    /**
     * Fetched once in the constructor and reused for every new cell.
     */
    private LayoutInflater inflater;

    public OtherAppsAdapter(Context context, String[] objects) {
        super(context, R.layout.cell_other_app, objects);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ImageViewHolder holder;

        if (convertView == null) {
            // attachToRoot is false because the list adds the returned cell itself.
            view = inflater.inflate(R.layout.cell_other_app, parent, false);
            holder = new ImageViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.imageViewAppImage);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImageViewHolder) view.getTag();
        }

        // For the item "puzzle" the path is "OtherApps/puzzle.png"; the icon is loaded on every
        // call, so a recycled cell always shows the image for its new position.
        String iconName = "OtherApps/" + getItem(position) + ".png";
        Bitmap icon = ImageLoader.load(getContext(), iconName);
        holder.image.setImageBitmap(icon);

        return view;
    }
}
