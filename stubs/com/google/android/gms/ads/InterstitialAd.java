/*
 * Stand-in for the interstitial ad of the Google Mobile Ads SDK, which is not rebuilt here:
 * no network and no ad content.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial ad.
 */
public final class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Sets the ad unit id; the stand-in reaches no ad unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Sets the listener told of the ad's events.
     */
    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Loads the request and tells the listener that the ad is loaded.
     */
    public void loadAd(AdRequest request) {
        // The listener is called at once inside loadAd, while the SDK reports the result later,
        // after its network request.
        listener.onAdLoaded();
    }

    /**
     * Shows the ad: the listener is told that it opened and, as there is nothing to show, that it closed.
     */
    public void show() {
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
