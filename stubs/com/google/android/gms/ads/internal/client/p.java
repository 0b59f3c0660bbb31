/*
 * Stand-in for the initialiser of the Google Mobile Ads SDK, which is not rebuilt here.
 */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

/**
 * Initialises the ads client.
 */
public final class p {

    private static final p instance = new p();

    private p() {
    }

    /**
     * The one instance.
     */
    public static p a() {
        return instance;
    }

    /**
     * Initialises the client with the app id; the stand-in has nothing to set up.
     */
    public void a(Context context, String appId) {
    }
}
