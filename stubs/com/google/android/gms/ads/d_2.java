/*
 * Stand-in for an ad request of the Google Mobile Ads SDK, which is not rebuilt here.
 */
package com.google.android.gms.ads;

/**
 * An ad request, made by e_2.
 */
public final class d_2 {

    d_2() {
    }
}
