/*
 * Keeps one list cell's ImageView, stored as the cell's tag for reuse.
 */
package com.fenlatra.games.puzzle.girlsbedding.adapter;

import android.widget.ImageView;

class ImageViewHolder {

    public ImageView image;
}
