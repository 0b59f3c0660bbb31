package com.elbedor.scompass;

/**
 * @brief A click listener on the semaphore view.
 * 
 * Whenever the user taps the semaphore View, the application triggers an action to make it behave like a button. 
 *
 */
public interface SemaphoreClickListener {
    /**
     * Triggered as long as the user presses the view.
     *
     */
    void onSemaphoreButtonClick();
}
