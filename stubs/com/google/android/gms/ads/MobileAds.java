/*
 * Stand-in for the initialiser of the Google Mobile Ads SDK, which is not rebuilt here.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Initialises the ads client.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Initialises the client with the app id; the stand-in has nothing to set up.
     */
    public static void initialize(Context context, String appId) {
    }
}
