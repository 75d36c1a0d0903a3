/*
 * Small replacement for MPAndroidChart, which is not served here: only the members the app calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * What the x and y axes share: range, label count and format, grid, typeface.
 */
public abstract class AxisBase extends ComponentBase {

    float granularity = 1f;
    IAxisValueFormatter valueFormatter;
    boolean axisMinimumSet;
    float axisMinimum;
    boolean axisMaximumSet;
    float axisMaximum;
    boolean drawGridLines = true;
    int gridColor = Color.GRAY;
    Typeface typeface;
    int labelCount = 6;
    boolean forceLabels;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimumSet = true;
        axisMinimum = min;
    }

    public boolean isAxisMinimumSet() {
        return axisMinimumSet;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximumSet = true;
        axisMaximum = max;
    }

    public boolean isAxisMaximumSet() {
        return axisMaximumSet;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /**
     * force: exactly count labels, evenly splitting the axis range.
     */
    public void setLabelCount(int count, boolean force) {
        // Counts below 2 are raised to 2, but large counts are kept as given, whereas
        // MPAndroidChart also caps the count at 25.
        labelCount = Math.max(2, count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
