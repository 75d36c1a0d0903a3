/*
 * Small replacement for MPAndroidChart, which is not served here: only the members the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description text; this replacement has no text for it, so it is never drawn.
 */
public class Description extends ComponentBase {
}
