/*
 * Stand-in for the ad listener of the Google Mobile Ads SDK, which is not rebuilt here.
 */
package com.google.android.gms.ads;

/**
 * An ad listener, told when an ad is loaded, fails to load, opens and closes.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
