package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (stubs/): the callbacks an ad reports, each doing nothing
 * unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
