package com.github.mikephil.charting.data;

/**
 * Small replacement for MPAndroidChart, which is not served here: only the members the app calls.
 * One bar: its position x and height y.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
