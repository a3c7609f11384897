/*
 * Robolectric tests of ImageSelectorActivity: the thumbnail grid and its banner, solved marks per
 * mode refreshed on resume, the tap that starts a game under the interstitial throttle, and
 * loading assets by number. markedSolved asks the adapter for a fresh cell, so it reads the
 * current preference instead of a view already drawn.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.android.gms.ads.AdView;
import com.fenlatra.games.puzzle.girlsbedding.R;
import com.fenlatra.games.puzzle.girlsbedding.helper.AdFrequencyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SelectorTest {

    private static ActivityController<ImageSelectorActivity> selector(String mode) {
        return Robolectric.buildActivity(ImageSelectorActivity.class, new Intent().putExtra("mode", mode)).setup();
    }

    private static boolean markedSolved(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.imageViewThumb).isActivated();
    }

    @Test
    public void gridShowsEveryThumbnailWithABanner() {
        ImageSelectorActivity activity = selector("Medium").get();
        GridView grid = (GridView) activity.findViewById(R.id.gridViewImages);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(activity.getResources().getInteger(R.integer.images_count), adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            assertNotNull(activity.images.get(i).bitmap);
        }
        // Columns follow the screen width in steps of 300 px, e.g. 1080 px gives 3.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 300, grid.getNumColumns());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The banner is the last child of the content frame because it is added after the layout
        // is set.
        AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(3, ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).bottomMargin);
    }

    @Test
    public void solvedPicturesAreMarkedInTheirModeOnReturn() {
        ActivityController<ImageSelectorActivity> medium = selector("Medium");
        GridView grid = (GridView) medium.get().findViewById(R.id.gridViewImages);
        assertFalse(markedSolved(grid, 1));

        // The flag is written while the activity is paused and checked after resume, as when
        // returning from a won game. Only position 1 (picture 2) in Medium becomes marked: not
        // position 0, and not the same picture in Easy.
        medium.pause();
        RuntimeEnvironment.getApplication().getSharedPreferences((String) null, Context.MODE_PRIVATE)
                .edit().putBoolean("Imgv22modeMedium", true).commit();
        medium.resume();
        assertTrue(markedSolved(grid, 1));
        assertFalse(markedSolved(grid, 0));
        assertFalse(markedSolved((GridView) selector("Easy").get().findViewById(R.id.gridViewImages), 1));
    }

    @Test
    public void tapStartsTheGameAndRequestsAnInterstitialOnlyWhenDue() {
        ImageSelectorActivity activity = selector("Hard").get();
        GridView grid = (GridView) activity.findViewById(R.id.gridViewImages);
        String failed = "AdEvent | Interstitial Ad | Failed | ERROR_CODE_NO_FILL";
        // Setting the last request exactly one interval ago makes an interstitial due, because the
        // check uses >=.
        AdFrequencyManager.getInstance().setInterstitialRequestTime(
                System.currentTimeMillis() - AdFrequencyManager.INTERSTITIAL_INTERVAL_MS);

        // Position 1 is picture 2, and the game starts for a result with request code 1.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult game = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, game.requestCode);
        assertEquals(ImagePuzzle.class.getName(), game.intent.getComponent().getClassName());
        assertEquals("Hard", game.intent.getStringExtra("mode"));
        assertEquals(2, game.intent.getIntExtra("imageNum", 0));
        assertTrue(PuzzleTest.events().contains("GamePlayEvent | Hard | Start | Image: 2"));
        assertEquals(1, Collections.frequency(PuzzleTest.events(), failed));

        // The second tap must log no further failure, because the throttle is no longer due after
        // the first request.
        grid.performItemClick(null, 0, 0);
        assertEquals(1, Collections.frequency(PuzzleTest.events(), failed));
        shadowOf(activity).receiveResult(game.intent, 0, null);
    }

    @Test
    public void assetNamesArePaddedAndReadInAnyDigits() {
        Context context = RuntimeEnvironment.getApplication();
        // Picture 2 exists; 99 gives null instead of throwing.
        Bitmap plain = ImageSelectorActivity.getImageFromAssets(context, 2, "images");
        assertNull(ImageSelectorActivity.getImageFromAssets(context, 99, "images"));
        Locale before = Locale.getDefault();
        try {
            // ar-EG and fa format numbers with their own digits by default, yet the asset name
            // must still resolve, so each must load the same pixels as before.
            for (String language : new String[] {"ar-EG", "fa"}) {
                Locale.setDefault(Locale.forLanguageTag(language));
                Bitmap local = ImageSelectorActivity.getImageFromAssets(context, 2, "images");
                assertEquals(plain.getPixel(5, 5), local.getPixel(5, 5));
            }
        } finally {
            // Restores the default locale even when an assert fails, so later tests are not
            // affected.
            Locale.setDefault(before);
        }
    }
}
