/*
 * A static helper that decodes a bitmap from the app's assets.
 */
package com.fenlatra.games.puzzle.girlsbedding.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Decodes the asset at path, e.g. "OtherApps/abc.png". If the file can't be opened, the error
     * is logged and null is returned.
     */
    public static Bitmap load(Context context, String path) {
        // try-with-resources closes the stream after decoding, also on failure. decodeStream
        // returns null for data it cannot decode, so callers get null both then and when the asset
        // is missing.
        try (InputStream is = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Log.e("ImageLoader", "Can't open asset " + path, e);
            return null;
        }
    }
}
