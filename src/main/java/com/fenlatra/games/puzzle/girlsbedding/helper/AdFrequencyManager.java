/*
 * Keeps the last interstitial and banner request times in one process-wide instance, so separate
 * screens share a single throttle.
 */
package com.fenlatra.games.puzzle.girlsbedding.helper;

/**
 * Throttles interstitial requests across screens: one is due when none was requested yet or the
 * last request lies INTERSTITIAL_INTERVAL_MS ago.
 */
public class AdFrequencyManager {

    /**
     * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
     */
    public static final long INTERSTITIAL_INTERVAL_MS = 3 * 60 * 1000;

    private static AdFrequencyManager instance;

    private long interstitialRequestTime = 0;
    private long bannerRequestTime = 0;

    private AdFrequencyManager() {
    }

    public static synchronized AdFrequencyManager getInstance() {
        if (instance == null) {
            instance = new AdFrequencyManager();
        }
        return instance;
    }

    public boolean isInterstitialDue() {
        // Zero means nothing was requested yet. A request recorded at t=1000000 makes the next one
        // due from t=1180000 on.
        return interstitialRequestTime == 0
                || System.currentTimeMillis() - interstitialRequestTime >= INTERSTITIAL_INTERVAL_MS;
    }

    /**
     * The caller records the time; isInterstitialDue never updates it.
     */
    public void setInterstitialRequestTime(long time) {
        interstitialRequestTime = time;
    }

    public void setBannerRequestTime(long time) {
        bannerRequestTime = time;
    }
}
