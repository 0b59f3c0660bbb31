package com.elbedor.scompass;

/**
 * @brief A runnable which invalidates the semaphore view.
 * 
 * When the semaphore on the top right is updated, a request is made to repaint it.
 * Such a request is posted to the main thread's handler.
 *
 */
final class InvalidateRunnable implements Runnable {
    /**
     * The activity which owns the semaphore to invalidate.
     */
    private CompassActivity activity = null;

    /**
     * Creates a new semaphore invalidating runnable.
     * 
     * Parameters:
     * 
     * @param compassActivity The activity which owns the semaphore to invalidate.
     */
    InvalidateRunnable(CompassActivity compassActivity) {
        // Keeps the activity so the button field is read when the runnable runs, not when it is
        // created.
        this.activity = compassActivity;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        // Runs on the handler it was posted to, the main-thread one, so the view is invalidated on
        // the UI thread.
        activity.declinationSemaphoreButton.invalidate();
    }
}
