/*
 * Holds the card rotation and the declination that an animation thread sets, and paints them on
 * the surface by locking the holder's canvas, clearing it and handing the drawing to
 * CompassView2.drawDial. A callback registered in the constructor sets surfaceReady, so redraw
 * does nothing before the surface is created or after it is destroyed.
 */
package com.elbedor.scompass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * @brief The compass dial, drawn on a surface (used below API level 14).
 * 
 * The CompassUpdater paints it from its own thread through the surface holder, while the surface exists.
 *
 */
public final class CompassView extends SurfaceView {

    /**
     * Whether the surface exists, as set by the CompassSurfaceCallback.
     */
    volatile boolean surfaceReady = false;

    /**
     * The rotation of the card in degrees (the negated heading).
     */
    private float azimuth = 0f;

    /**
     * The declination in degrees (positive is east).
     */
    private float declination = 0f;

    /**
     * The paint used for the dial.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The callback gets this view so it can set surfaceReady. It is registered here so it is
        // in place before the surface is first created.
        getHolder().addCallback(new CompassSurfaceCallback(this));
    }

    /**
     * Sets the rotation of the card.
     * 
     * Parameters:
     * @param newAzimuth The rotation in degrees, clockwise.
     */
    public final void setAzimuth(float newAzimuth) {
        this.azimuth = newAzimuth;
    }

    /**
     * Sets the declination shown by the true north mark.
     * 
     * Parameters:
     * @param newDeclination The declination in degrees (positive is east).
     */
    public final void setDeclination(float newDeclination) {
        this.declination = newDeclination;
    }

    /**
     * Paints the dial on the surface, only while the surface exists.
     */
    public final void redraw() {
        // Without this check lockCanvas would be called when there is no surface to draw on.
        if (this.surfaceReady) {
            SurfaceHolder holder = getHolder();
            Canvas canvas = holder.lockCanvas();
            // The surface keeps the pixels of the last frame, so it is wiped to transparent first.
            // Otherwise each rotated card would be painted over the one before it.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            CompassView2.drawDial(canvas, getWidth(), getHeight(), this.azimuth, this.declination, this.paint);
            // Every lockCanvas must be matched by this call, which shows the frame and releases
            // the canvas.
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
