/*
 * A plain holder read by ImageGridAdapter, which binds the bitmap and builds the solved-flag key
 * from index and mode together.
 */
package com.fenlatra.games.puzzle.girlsbedding.model;

import android.graphics.Bitmap;

import com.fenlatra.games.puzzle.girlsbedding.activity.Difficulty;

/**
 * One cell of the picture grid: thumbnail, the mode it is played in and the picture's index (from 1).
 */
public class ThumbnailItem {

    public Bitmap bitmap;
    public Difficulty mode;
    public int index;
}
