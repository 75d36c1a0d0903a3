/*
 * Small replacement for MPAndroidChart, which is not served here: only the members the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's legend; the app switches it off, and this replacement does not draw one.
 */
public class Legend extends ComponentBase {
}
