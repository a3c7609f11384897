/*
 * Reports each interstitial ad event on the puzzle screen to analytics as an AdEvent, labelled
 * with the puzzle's current difficulty mode. Load failures are labelled instead with the name of
 * the error code.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.fenlatra.games.puzzle.girlsbedding.helper.Analytics;

class PuzzleAdListener extends AdListener {
    final ImagePuzzle puzzle;

    PuzzleAdListener(ImagePuzzle puzzle) {
        super();
        this.puzzle = puzzle;
    }

    @Override
    public void onAdClosed() {
        Analytics.getInstance(puzzle).sendEvent("AdEvent", "Interstitial Ad", "Closed", puzzle.mode.toString());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // An error code outside the four listed constants leaves the label empty, and the failure
        // event is still sent.
        String description = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                description = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                description = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                description = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                description = "ERROR_CODE_NO_FILL";
                break;
        }

        Analytics.getInstance(puzzle).sendEvent("AdEvent", "Interstitial Ad", "Failed", description);
    }

    /**
     * Recorded as a click, because this callback fires when the ad takes the user out of the app.
     */
    @Override
    public void onAdLeftApplication() {
        Analytics.getInstance(puzzle).sendEvent("AdEvent", "Interstitial Ad", "Clicked", puzzle.mode.toString());
    }

    @Override
    public void onAdLoaded() {
        Analytics.getInstance(puzzle).sendEvent("AdEvent", "Interstitial Ad", "Loaded", puzzle.mode.toString());
    }

    @Override
    public void onAdOpened() {
        Analytics.getInstance(puzzle).sendEvent("AdEvent", "Interstitial Ad", "Opened", puzzle.mode.toString());
    }
}
