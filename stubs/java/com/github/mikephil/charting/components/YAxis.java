/*
 * Small replacement for MPAndroidChart, which is not served here: only the members the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * A y axis of a bar chart (left or right).
 */
public class YAxis extends AxisBase {
}
