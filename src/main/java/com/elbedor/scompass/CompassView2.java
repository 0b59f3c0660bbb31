/*
 * Draws the compass card as an ordinary View. An animation thread stores the card rotation and the
 * declination through the setters and calls redraw, which only schedules a repaint. onDraw then
 * runs on the UI thread and hands the stored values to the static drawDial, which CompassView also
 * calls with its own canvas and paint.
 */
package com.elbedor.scompass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @brief The compass dial, drawn as a plain View (used from API level 14).
 * 
 * The CompassUpdater sets the animated azimuth and declination from its own thread and asks for a repaint.
 * The dial itself is painted by drawDial, which the CompassView used below API level 14 shares.
 *
 */
public final class CompassView2 extends View {

    /**
     * The cardinal letters, clockwise from north.
     */
    private static final String[] CARDINALS = {"N", "E", "S", "W"};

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

    public CompassView2(Context context, AttributeSet attrs) {
        super(context, attrs);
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
     * Asks for a repaint. It is called on the animation thread, so the request is posted to the UI thread.
     */
    public final void redraw() {
        // postInvalidate can be called from a thread other than the UI thread. The repaint then
        // happens later in onDraw.
        postInvalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // This runs on the UI thread after redraw's request, with whatever values the setters last
        // stored.
        drawDial(canvas, getWidth(), getHeight(), this.azimuth, this.declination, this.paint);
    }

    /**
     * Paints the dial: a round card turned by the azimuth, with tick marks, the cardinal letters (N in red)
     * and a blue mark for true north, which lies the declination counter-clockwise of magnetic north.
     * 
     * Parameters:
     * @param canvas The canvas to paint on.
     * @param width The width of the dial area.
     * @param height The height of the dial area.
     * @param azimuth The rotation of the card in degrees.
     * @param declination The declination in degrees (positive is east).
     * @param paint The paint to use.
     */
    static void drawDial(Canvas canvas, int width, int height, float azimuth, float declination, Paint paint) {
        float cx = width / 2f;
        float cy = height / 2f;
        // The radius is 90% of half the smaller side, which leaves a margin. For a 400x600 view,
        // cx is 200, cy is 300 and the radius is 180.
        float radius = Math.min(cx, cy) * 0.9f;
        // The save here and the restore at the end keep every rotation below from staying on the
        // caller's canvas. The declination turn at the end is never undone otherwise.
        canvas.save();
        // Everything drawn after this turns with the card around its centre.
        canvas.rotate(azimuth, cx, cy);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.DKGRAY);
        // The tick width scales with the dial, e.g. 180 / 60 = 3 px. The declination line also
        // keeps this width.
        paint.setStrokeWidth(radius / 60f);
        // There are 36 ticks, each drawn at the top before the canvas turns by 10°. After 36 turns
        // the canvas is back at the card's own orientation. Multiples of 30° get long ticks
        // reaching in to 0.85·radius; the others reach only to 0.93·radius.
        for (int angle = 0; angle < 360; angle += 10) {
            canvas.drawLine(cx, cy - radius, cx, cy - radius * (angle % 30 == 0 ? 0.85f : 0.93f), paint);
            canvas.rotate(10f, cx, cy);
        }
        paint.setTextSize(radius * 0.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Each letter is drawn at the top, at 0.6·radius from the centre, and then the canvas
        // turns by 90°. Four turns make 360°, so the card orientation is restored for the true
        // north mark.
        for (int i = 0; i < CARDINALS.length; i++) {
            paint.setColor(i == 0 ? Color.RED : Color.BLACK);
            canvas.drawText(CARDINALS[i], cx, cy - radius * 0.6f, paint);
            canvas.rotate(90f, cx, cy);
        }
        // The turn is the negated declination. With 10° east, the blue line sits 10°
        // counter-clockwise of N on the card.
        canvas.rotate(-declination, cx, cy);
        paint.setColor(Color.BLUE);
        canvas.drawLine(cx, cy, cx, cy - radius * 0.5f, paint);
        canvas.restore();
    }
}
