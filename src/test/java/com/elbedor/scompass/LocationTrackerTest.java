/*
 * Tests that LocationTracker passes declination data to its listeners only while enabled. Each
 * enable or disable notifies once, whether or not it is repeated, and a fix older than the last
 * one is ignored.
 */
package com.elbedor.scompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    /**
     * The place is fixed, so only the time and the accuracy change between fixes.
     */
    private static Location fix(long time, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.0);
        location.setLongitude(-100.0);
        location.setAltitude(300.0);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void fixesReachListenersOnlyWhileEnabledAndNotWhenStale() {
        LocationTracker tracker = new LocationTracker();
        List<DeclinationData> heard = new ArrayList<DeclinationData>();
        tracker.addListener(heard::add);
        // A fixed epoch time in milliseconds makes the expected declination reproducible.
        long now = 1_700_000_000_000L;

        tracker.onLocationChanged(fix(now, 10f));
        assertEquals(0, heard.size());

        // The second enable must not notify again. The first notification carries infinite
        // accuracy because there is no fix yet.
        tracker.enable();
        tracker.enable();
        assertEquals(1, heard.size());
        assertEquals(Float.POSITIVE_INFINITY, heard.get(0).accuracy, 0f);

        tracker.onLocationChanged(fix(now, 10f));
        assertEquals(2, heard.size());
        // The expected declination is computed independently. The 0.5° check ensures it is clearly
        // non-zero, so a tracker that reported 0 could not pass by chance.
        float declination = new GeomagneticField(45f, -100f, 300f, now).getDeclination();
        assertNotEquals(0f, declination, 0.5f);
        assertEquals(declination, heard.get(1).declination, 0f);
        assertEquals(10f, heard.get(1).accuracy, 0f);

        // A fix three minutes older than the last one must be ignored.
        tracker.onLocationChanged(fix(now - 3 * 60 * 1000, 5f));
        assertEquals(2, heard.size());

        // Only the first disable notifies. A later, newer fix is still ignored.
        tracker.disable();
        tracker.disable();
        assertEquals(3, heard.size());
        tracker.onLocationChanged(fix(now + 60 * 1000, 5f));
        assertEquals(3, heard.size());
    }
}
