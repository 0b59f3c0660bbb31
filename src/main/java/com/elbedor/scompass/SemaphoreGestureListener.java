package com.elbedor.scompass;

import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elbedor.scompass.lite.R;

/**
 * @brief Handler of gesture events for the semaphore view.
 * 
 * The Semaphore View is supposed to behave like a button; however it is not a standard button and needs a way of handling user actions. 
 *
 */
final class SemaphoreGestureListener extends GestureDetector.SimpleOnGestureListener {

    private SemaphoreButtonView view;

    SemaphoreGestureListener(SemaphoreButtonView semaphoreButtonView) {
        this.view = semaphoreButtonView;
    }

    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        // A fresh player is created on every touch-down, replacing the view's previous reference;
        // each earlier player is freed by its own completion listener.
        this.view.mediaPlayer = MediaPlayer.create(this.view.getContext(), R.raw.click);
        this.view.mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this.view));
        this.view.mediaPlayer.start();
        this.view.notifyClick();
        // The click fires on touch-down rather than on release. Returning true claims the gesture.
        return true;
    }
}
