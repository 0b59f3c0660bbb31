/*
 * Stand-in for the ad size of the Google Mobile Ads SDK, which is not rebuilt here.
 */
package com.google.android.gms.ads;

/**
 * An ad size in dp.
 */
public final class AdSize {

    /**
     * The 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;

    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
