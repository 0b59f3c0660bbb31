/*
 * Shows the heading and the declination as one line of text, rebuilt whenever either setter is
 * called. The heading is folded into whole degrees from 0 to 359 and given the nearest of eight
 * compass points.
 */
package com.elbedor.scompass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * @brief The digital compass, showing the heading and the declination as text.
 *
 */
public final class DigitalCompassView extends TextView {

    /**
     * The compass points, clockwise from north, 45 degrees apart.
     */
    private static final String[] POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /**
     * The heading in degrees.
     */
    private float azimuth = 0f;

    /**
     * The declination in degrees (positive is east).
     */
    private float declination = 0f;

    public DigitalCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the heading to show.
     * 
     * Parameters:
     * @param newAzimuth The heading in degrees.
     */
    public final void setAzimuth(float newAzimuth) {
        this.azimuth = newAzimuth;
        showValues();
    }

    /**
     * Sets the declination to show.
     * 
     * Parameters:
     * @param newDeclination The declination in degrees (positive is east).
     */
    public final void setDeclination(float newDeclination) {
        this.declination = newDeclination;
        showValues();
    }

    /**
     * Shows the heading in whole degrees from 0 to 359 with its compass point, then the declination.
     */
    private void showValues() {
        // Java's % keeps the sign, so the value is shifted and reduced twice. For example, -90.4
        // rounds to -90, -90 % 360 is -90, adding 360 gives 270, and 270 % 360 stays 270.
        int heading = (Math.round(this.azimuth) % 360 + 360) % 360;
        // The point is the nearest 45° step. 100 / 45 = 2.22 rounds to 2, giving E. 350 / 45 =
        // 7.78 rounds to 8, and % 8 wraps that to 0, giving N. Locale.US keeps the decimal
        // separator a dot.
        setText(heading + "\u00b0 " + POINTS[Math.round(heading / 45f) % 8]
                + String.format(Locale.US, "   decl. %.1f\u00b0", this.declination));
    }
}
