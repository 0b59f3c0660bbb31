/*
 * Stand-in for the ad listener of the Google Mobile Ads SDK, which is not rebuilt here.
 */
package com.google.android.gms.ads;

/**
 * An ad listener: a() loaded, a(int) failed to load, b() opened, c() closed.
 */
public abstract class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
