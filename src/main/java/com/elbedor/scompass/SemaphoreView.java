/*
 * Paints a filled circle whose colour is chosen by a level from 0 to 3. Subclasses can draw on top
 * of it and share its paint.
 */
package com.elbedor.scompass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @brief A round light showing a level: 0 off (grey), 1 good (green), 2 fair (amber), 3 bad (red).
 *
 */
public class SemaphoreView extends View {

    /**
     * The colours of the light, by level.
     */
    private static final int[] COLORS = {0xFFBDBDBD, 0xFF66BB6A, 0xFFFFCA28, 0xFFEF5350};

    /**
     * The level shown, from 0 to 3.
     */
    private int color = 0;

    /**
     * The paint used for the light.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SemaphoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The level shown.
     * 
     * Returns:
     * The level, from 0 to 3.
     */
    public final int getColor() {
        return this.color;
    }

    /**
     * Sets the level to show; the caller invalidates the view.
     * 
     * Parameters:
     * @param newColor The level, from 0 to 3.
     */
    public final void setColor(int newColor) {
        // Neither the value nor its range is checked here. A level outside 0 to 3 fails only
        // later, in onDraw.
        this.color = newColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The level is used directly as an index into COLORS, so any value outside 0 to 3 throws
        // an ArrayIndexOutOfBoundsException here.
        this.paint.setColor(COLORS[this.color]);
        // The radius is 40% of the smaller side, so the circle fits with a margin. In a 100x60
        // view it is 24.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) * 0.4f, this.paint);
    }
}
