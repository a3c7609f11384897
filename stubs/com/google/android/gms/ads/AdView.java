package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner view (stubs/): no ad service is rebuilt here, so the banner
 * has no ad to show and stays empty.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; the real view requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdView", "No banner ad to show: the ad service is a stand-in");
    }
}
