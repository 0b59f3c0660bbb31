/*
 * Stand-in for the ad request builder of the Google Mobile Ads SDK, which is not rebuilt here.
 */
package com.google.android.gms.ads;

/**
 * Builds an ad request.
 */
public final class e_2 {

    /**
     * Adds a test device and returns this builder; the stand-in serves no ads, so it changes nothing.
     */
    public e_2 b(String deviceId) {
        return this;
    }

    /**
     * Builds the request.
     */
    public d_2 a() {
        return new d_2();
    }
}
