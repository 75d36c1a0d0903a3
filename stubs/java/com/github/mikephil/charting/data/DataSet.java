/*
 * Small replacement for MPAndroidChart, which is not served here: only the members the app calls.
 */
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries and the colours they are drawn in (entry i in colour i, the colours
 * repeating when there are fewer).
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(Color.DKGRAY);
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    /**
     * colors are colour resource ids, resolved through context.
     */
    public void setColors(int[] colors, Context context) {
        this.colors.clear();
        for (int id : colors) {
            this.colors.add(ContextCompat.getColor(context, id));
        }
    }

    public int getColor(int index) {
        if (colors.isEmpty()) {
            return Color.DKGRAY;
        }
        return colors.get(index % colors.size());
    }
}
