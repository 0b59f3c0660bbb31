package com.elbedor.scompass;

import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * @brief A listener for location-related events.
 * 
 * This class processes location changes; the declination and the location accuracy are estimated.
 * The geographic position is received from the Location Manager by the implementation of the "onLocationChanged" method.
 *
 */
public final class LocationTracker implements LocationListener {

    /**
     * Two minutes in milliseconds.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Listeners of the declination. 
     */
    private LinkedList declinationListeners = null;
    
    /**
     * The last saved location.
     */
    private Location lastLocation = null;
    
    /**
     * Whether the location updates are enabled or disabled.
     */
    private boolean enabled = false;

    /**
     * Creates a new LocationTracker and instantiate its members.
     */
    public LocationTracker() {
        this.declinationListeners = new LinkedList();
    }

    /**
     * Notifies listeners of declination changes.
     * 
     * Parameters:
     * @param declinationData The declination information to notify to all listeners.
     */
    private void notifyDeclinationListeners(DeclinationData declinationData) {
        // Listeners are called synchronously in insertion order, from the thread that calls this
        // method.
        for (int i = 0; i < this.declinationListeners.size(); i++) {
            ((DeclinationListener) this.declinationListeners.get(i)).onDeclinationChanged(declinationData);
        }
    }

    /**
     * Enables the location manager updates.
     */
    public final void enable() {
        // Acts only on a real state change. Listeners are told infinite accuracy and zero
        // declination until a fix arrives; in CompassActivity this shows color 3.
        if (this.enabled == false) {
            this.enabled = true;
            DeclinationData declinationData = new DeclinationData();
            declinationData.accuracy = Float.POSITIVE_INFINITY;
            declinationData.declination = 0f;
            notifyDeclinationListeners(declinationData);
        }
    }
    
    /**
     * Adds a declination listener. 
     * 
     * Parameters:
     * @param declinationListener The declination listener to add.
     */
    public final void addListener(DeclinationListener declinationListener) {
        this.declinationListeners.addLast(declinationListener);
    }
    
    /**
     * Stops location updates.
     */
    public final void disable() {
        // Acts only on a real state change. Listeners see the tracker already disabled, which
        // CompassActivity shows as color 0.
        if (this.enabled) {
            this.enabled = false;
            DeclinationData declinationData = new DeclinationData();
            declinationData.accuracy = Float.POSITIVE_INFINITY;
            declinationData.declination = 0f;
            notifyDeclinationListeners(declinationData);
        }
    }

    /**
     * Whether the location updates are enabled or disabled.
     * 
     * Returns:
     * True if the updates are enabled.
     */
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.location.LocationListener#onLocationChanged(android.location.Location)
     * This is triggered whenever a location update is received. This also computes the new geographical magnetic declination.
     */
    public final void onLocationChanged(Location location) {
        // Fixes arriving while disabled are ignored. lastLocation survives a disable, so later
        // fixes are still compared with it.
        if (this.enabled) {
            boolean locationUpdate = false;
            if (this.lastLocation == null) {
                locationUpdate = true;
            } else {
                final long timeDelta = location.getTime() - this.lastLocation.getTime();
                final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
                final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
                final boolean isNewer = timeDelta > 0;
                // The difference is truncated to whole meters. For example, 10.4 against 10.0
                // gives 0 and counts as equal accuracy.
                final int accuracyDelta = (int)(location.getAccuracy() - this.lastLocation.getAccuracy());
                final boolean isLessAccurate = accuracyDelta > 0;
                final boolean isMoreAccurate = accuracyDelta < 0;
                final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check whether both locations come from the same provider.
                final String provider1 = location.getProvider();
                final String provider2 = this.lastLocation.getProvider();
                boolean isFromSameProvider = false;
                // A null provider matches only another null.
                if (provider1 == null) {
                    isFromSameProvider = provider2 == null;
                } else {
                    isFromSameProvider = provider1.equals(provider2);
                }

                // Determine location quality using a combination of timeliness
                // and accuracy
                if (isSignificantlyNewer) {
                    locationUpdate =  true;
                } else if (isSignificantlyOlder) {
                    locationUpdate = false;
                } else if (isMoreAccurate) {
                    locationUpdate = true;
                } else if (isNewer && !isLessAccurate) {
                    locationUpdate = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    locationUpdate = true;
                }
            }
            
            if (locationUpdate) {
                // Only accepted fixes become the reference for later comparisons.
                this.lastLocation = location;
                DeclinationData declinationData = new DeclinationData();
                declinationData.accuracy = location.getAccuracy();
                
                // We can calculate the declination using the magnetic field, using the handy GeomagneticField provided by Android.
                // The class takes latitude and longitude in degrees and altitude in meters as input and returns the declination from true North in degrees 
                // (positive is east, negative is west) as output.
                // The method getDeclination() returns the angle of declination in degrees.
                GeomagneticField geomagneticField = new GeomagneticField((float)location.getLatitude(),
                        (float)location.getLongitude(),
                        (float)location.getAltitude(),
                        location.getTime());
                declinationData.declination = geomagneticField.getDeclination();
                notifyDeclinationListeners(declinationData);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
     */
    @Override
    public final void onProviderDisabled(String provider) {
        // Nothing to do here.
    }

    /*
     * (non-Javadoc)
     * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
     */
    @Override
    public final void onProviderEnabled(String provider) {
        // Nothing to do here.
    }

    /*
     * (non-Javadoc)
     * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Nothing to do here.
    }
    
}
