/*
 * Creates an AdView in the constructor and adds it at once to the activity's content frame, full
 * width and anchored to the bottom, so the activity's layout must be set before this is built.
 * setMargins edits the shared layout params and reapplies them. loadAd builds a request that names
 * the test device from resources, loads it and records the request time in AdFrequencyManager.
 */
package com.fenlatra.games.puzzle.girlsbedding.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenlatra.games.puzzle.girlsbedding.R;
import com.fenlatra.games.puzzle.girlsbedding.helper.AdFrequencyManager;

/**
 * Puts a banner at the bottom of an activity's screen and requests its ad.
 */
public class AdBannerController {

    private final Activity activity;
    private final AdView adView;
    /**
     * The banner holds this one params object, and setMargins changes it and then sets it again so
     * the new margins are laid out.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    public AdBannerController(Activity activity) {
        this.activity = activity;
        adView = new AdView(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(adView, params);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        params.setMargins(left, top, right, bottom);
        adView.setLayoutParams(params);
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(activity.getResources().getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);
        AdFrequencyManager.getInstance().setBannerRequestTime(System.currentTimeMillis());
    }
}
