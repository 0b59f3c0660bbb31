/*
 * Stand-in for the banner ad view of the Google Mobile Ads SDK, which is not rebuilt here:
 * no network and no ad content; once a request is loaded it shows a plain box of its ad size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner ad view.
 */
public class AdView extends View {

    private AdSize size;

    private boolean loaded = false;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF9E9E9E);
    }

    /**
     * Sets the ad size.
     */
    public void setAdSize(AdSize adSize) {
        size = adSize;
    }

    /**
     * Sets the ad unit id; the stand-in reaches no ad unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loads the request: the box takes its size.
     */
    public void loadAd(AdRequest request) {
        // Marks the banner loaded without checking that an ad size or ad unit id was set, unlike
        // the SDK, which throws when either is missing.
        loaded = true;
        requestLayout();
    }

    /**
     * Resumes the banner; the stand-in has nothing to refresh.
     */
    public void resume() {
    }

    /**
     * Pauses the banner; the stand-in has nothing to refresh.
     */
    public void pause() {
    }

    /**
     * Destroys the banner; the stand-in holds nothing to free.
     */
    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        if (loaded) {
            setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
        } else {
            setMeasuredDimension(0, 0);
        }
    }
}
