/*
 * Extends the round level light with a "GPS" label and makes it react to touch. A GestureDetector
 * passes each touch to a SemaphoreGestureListener, which holds this view. That listener sets
 * mediaPlayer and calls notifyClick, which forwards the click to whatever listener
 * setClickListener stored.
 */
package com.elbedor.scompass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * @brief A semaphore light which acts as a button: the location accuracy light.
 * 
 * Its touch events go to a SemaphoreGestureListener, which plays the click sound and notifies the click listener.
 *
 */
public final class SemaphoreButtonView extends SemaphoreView {

    /**
     * The player of the click sound, set by the SemaphoreGestureListener.
     */
    MediaPlayer mediaPlayer = null;

    /**
     * The detector which hands the touch events to the SemaphoreGestureListener.
     */
    private final GestureDetector gestureDetector;

    /**
     * The listener notified of clicks.
     */
    private SemaphoreClickListener clickListener = null;

    public SemaphoreButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gesture listener is given this view so it can reach mediaPlayer and notifyClick.
        this.gestureDetector = new GestureDetector(context, new SemaphoreGestureListener(this));
    }

    /**
     * Sets the listener notified of clicks.
     * 
     * Parameters:
     * @param semaphoreClickListener The listener to notify.
     */
    public final void setClickListener(SemaphoreClickListener semaphoreClickListener) {
        this.clickListener = semaphoreClickListener;
    }

    /**
     * Notifies the click listener of a click.
     */
    final void notifyClick() {
        // clickListener starts as null. setClickListener must therefore be called before the first
        // click reaches this line.
        this.clickListener.onSemaphoreButtonClick();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The detector's result is returned as this view's, so it decides whether the view keeps
        // getting the later events of a gesture.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The light is painted first so the label sits on top of it. The parent's onDraw sets the
        // shared paint's colour again on every draw, so the black set here does not carry over.
        super.onDraw(canvas);
        this.paint.setColor(Color.BLACK);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(getHeight() / 4f);
        // The baseline is placed so the letters sit about the middle. With a height of 80, the
        // text size is 20 and the baseline is (80 + 14) / 2 = 47, so capitals about 14 px tall
        // span roughly 33 to 47 around the centre at 40.
        canvas.drawText("GPS", getWidth() / 2f, (getHeight() + this.paint.getTextSize() * 0.7f) / 2f, this.paint);
    }
}
