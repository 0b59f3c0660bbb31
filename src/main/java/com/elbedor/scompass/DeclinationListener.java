package com.elbedor.scompass;

/**
 * @brief A Listener of the LocationTracker which is notified of location changes, and updates the View as long as it implements this interface.
 * 
 * A listener of this kind is usually a view which shows the accuracy and the consequent declination. 
 *
 */
public interface DeclinationListener {
    /**
     * Triggered as long as the user position is changed, when the GPS data are available.
     * 
     * Parameters:
     * @param declinationData An object reference which holds the declination data, notified by the Location Tracker.
     *
     */
    void onDeclinationChanged(DeclinationData declinationData);
}
