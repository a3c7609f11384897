/*
 * Handles a tap on a thumbnail. It may start loading an interstitial ad, then launches the puzzle
 * activity with the chosen mode and image number. The ad is only loaded here; the selector shows
 * it when the puzzle returns with request code 1.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdRequest;
import com.fenlatra.games.puzzle.girlsbedding.R;
import com.fenlatra.games.puzzle.girlsbedding.helper.AdFrequencyManager;
import com.fenlatra.games.puzzle.girlsbedding.helper.Analytics;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ImageSelectorActivity selector;

    ImageItemClickListener(ImageSelectorActivity selector) {
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (AdFrequencyManager.getInstance().isInterstitialDue()) {
            Log.d("Puzzle", "InterstitialAdRequested: Now");
            AdFrequencyManager.getInstance().setInterstitialRequestTime(System.currentTimeMillis());
            // The test device id comes from string resources and is added to every ad request
            // built here.
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .addTestDevice(selector.getResources().getString(R.string.test_device))
                            .build();
            selector.interstitialAd.loadAd(adRequest);
        }

        Intent launchGamePlay = new Intent(selector, ImagePuzzle.class);
        Bundle extras = new Bundle();
        extras.putString("mode", selector.mode.toString());
        // Grid positions start at 0 and image numbers at 1, so position 0 opens image 1, matching
        // the thumbnails loaded from index 1.
        extras.putInt("imageNum", position + 1);
        launchGamePlay.putExtras(extras);
        // Request code 1 is what the selector's onActivityResult matches before it shows the
        // interstitial.
        selector.startActivityForResult(launchGamePlay, 1);

        // The event label uses the same 1-based image number that was sent to the puzzle.
        Analytics.getInstance(selector).sendEvent("GamePlayEvent", selector.mode.toString(), "Start", "Image: " + String.valueOf(position + 1));
    }
}
