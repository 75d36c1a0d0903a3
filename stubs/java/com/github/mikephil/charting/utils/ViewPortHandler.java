/*
 * Small replacement for MPAndroidChart, which is not served here: only the members the app calls.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The area of a chart that its data is drawn in (the view less padding, offsets and axis labels).
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public void setContentRect(RectF rect) {
        contentRect.set(rect);
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
