package com.elbedor.scompass;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

/**
 * @brief Keeps track of whether the surface of a CompassView exists.
 * 
 *
 */
final class CompassSurfaceCallback implements SurfaceHolder.Callback {

    /**
     * Holds the view only to flip its surfaceReady flag.
     */
    CompassSurfaceCallback(CompassView compassView) {
        view = compassView;
    }

    private CompassView view = null;

    @Override
    /*
     * (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Nothing to do here.
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    public final void surfaceCreated(SurfaceHolder holder) {
        holder.setFormat(PixelFormat.TRANSPARENT);
        // surfaceReady is true only between surface creation and destruction, and is set after the
        // transparent format is applied.
        this.view.surfaceReady = true;
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.view.surfaceReady = false;
    }
}
