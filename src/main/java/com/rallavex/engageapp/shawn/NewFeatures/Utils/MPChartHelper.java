/*
 * Builds and styles MPAndroidChart bar and pie charts from caller-supplied entries, color resource
 * ids, sizes and color strings. Bar data passes from createBarDataSet to createBarData, which adds
 * width and value text styling, and then to setBarChartSettings, which attaches it to the chart;
 * pie data follows the matching three pie methods. setXYAxis sizes the left axis through the inner
 * BarChartEntryDat, which rounds the largest bar value up to whole label steps. The helper holds
 * no fields, so one instance can serve any number of charts.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.rallavex.engageapp.shawn.Utils.MPChartValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MPChartHelper {
    /**
     * Wraps the entries in a single data set with the fixed label BarDataSet, which is hidden
     * while setBarChartSettings disables the legend.
     */
    public BarDataSet createBarDataSet(List<BarEntry> entries,
                                       int[] colors,
                                       Context context) {
        BarDataSet dataset = new BarDataSet(entries, "BarDataSet");
        // In this overload each int in colors is a color resource id resolved through context, not
        // an ARGB value; with more entries than colors the library cycles through them.
        dataset.setColors(colors, context);
        return dataset;
    }

    public BarData createBarData(BarDataSet dataset,
                                 float barWidth,
                                 MPChartValueFormatter valueFormatter,
                                 int textSize,
                                 Typeface typeface) {
        BarData barData = new BarData(dataset);
        // Width is in x-axis units, so with bars one unit apart a width of 0.8 leaves a 0.2 gap
        // between neighbours.
        barData.setBarWidth(barWidth);
        // The supplied valueFormatter is applied to the bar values.
        barData.setValueFormatter(valueFormatter);
        barData.setValueTextSize(textSize);
        barData.setValueTypeface(typeface);
        return barData;
    }

    public void setBarChartSettings(BarData data,
                                    BarChart chart,
                                    int animateDurationMs,
                                    boolean fitBars,
                                    boolean pinchZoom,
                                    boolean doubleTapToZoom,
                                    String backgroundColor) {
        chart.animateY(animateDurationMs);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setFitBars(fitBars);
        chart.setPinchZoom(pinchZoom);
        chart.setDoubleTapToZoomEnabled(doubleTapToZoom);
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on one it does not know, so a bad backgroundColor fails here
        // before the data is attached.
        chart.setBackgroundColor(Color.parseColor(backgroundColor));
        chart.setData(data);
        chart.setExtraOffsets(5f, 5f, 5f, 5f);
    }

    /**
     * Configures the x axis from the arguments, hides the right axis and scales the left axis from
     * leftLabelAxisMinValue up to a rounded maximum derived from values.
     */
    public void setXYAxis(BarChart chart,
                          Typeface typeface,
                          float granularity,
                          IAxisValueFormatter xAxisValueForatter,
                          XAxis.XAxisPosition position,
                          float minAxisValue,
                          boolean drawGridLines,
                          int labelRotationAngle,
                          int labelCount,
                          int leftLabelCount,
                          float leftLabelAxisMinValue,
                          String gridColor,
                          List<BarEntry> values,
                          int TARGET_LABEL_COUNT
    ) {
        // BarChartEntryDat is an inner class, so it is created through this helper instance; it
        // scans values once for the largest y value.
        BarChartEntryDat dataMeta = new BarChartEntryDat(values, TARGET_LABEL_COUNT);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(granularity);
        xAxis.setValueFormatter(xAxisValueForatter);
        xAxis.setPosition(position);
        xAxis.setAxisMinimum(minAxisValue);
        xAxis.setDrawGridLines(drawGridLines);
        xAxis.setTypeface(typeface);
        xAxis.setLabelRotationAngle(labelRotationAngle);
        xAxis.setLabelCount(labelCount);

        final YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        final YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(typeface);
        leftAxis.setLabelCount(leftLabelCount, false);
        leftAxis.setAxisMinimum(leftLabelAxisMinValue);
        leftAxis.setGridColor(Color.parseColor(gridColor));
        leftAxis.setAxisMaximum(dataMeta.maxAxisValue);
        // Forcing the count spreads labels evenly from minimum to maximum, so with a minimum of 0
        // and the example in BarChartEntryDat the labels fall on 0, 10, 20, 30, 40 and 50.
        leftAxis.setLabelCount(dataMeta.labelCount, true);
    }

    public PieDataSet createPieDataSet(List<PieEntry> entries,
                                       String label,
                                       int[] colors,
                                       Context context,
                                       PieDataSet.ValuePosition valuePosition,
                                       int sliceSpace) {
        PieDataSet dataset = new PieDataSet(entries, label);
        dataset.setColors(colors, context);
        // Places each slice's entry label inside or outside the slice according to valuePosition;
        // sliceSpace is the gap drawn between neighbouring slices.
        dataset.setXValuePosition(valuePosition);
        dataset.setSliceSpace(sliceSpace);
        return dataset;
    }

    public PieData createPieData(PieDataSet dataset,
                                 MPChartValueFormatter valueFormatter,
                                 String valueColor,
                                 int textSize,
                                 Typeface typeface) {
        PieData data = new PieData(dataset);
        data.setValueFormatter(valueFormatter);
        data.setValueTextColor(Color.parseColor(valueColor));
        data.setValueTextSize(textSize);
        data.setValueTypeface(typeface);
        return data;
    }

    public void setPieChartSettings(PieData data,
                                    PieChart chart,
                                    boolean drawSlicesUnderHole,
                                    int animateDurationMs,
                                    float holeRadius,
                                    float transparentCircleRadius,
                                    int transparentCircleAlpha,
                                    String entryLabelColor,
                                    Typeface typeface,
                                    int entryLabelTextSize,
                                    String backgroundColor) {
        chart.setDrawSlicesUnderHole(drawSlicesUnderHole);
        chart.animateY(animateDurationMs);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        // holeRadius and transparentCircleRadius are percentages of the pie radius, and
        // transparentCircleAlpha runs from 0 to 255.
        chart.setHoleRadius(holeRadius);
        chart.setTransparentCircleRadius(transparentCircleRadius);
        chart.setTransparentCircleAlpha(transparentCircleAlpha);
        chart.setEntryLabelColor(Color.parseColor(entryLabelColor));
        chart.setEntryLabelTypeface(typeface);
        chart.setEntryLabelTextSize(entryLabelTextSize);
        chart.setBackgroundColor(Color.parseColor(backgroundColor));
        chart.setData(data);
    }

    /**
     * Unboxes each Integer in list order, e.g. [3, 7] gives {3, 7}; an empty list gives an empty
     * array and a null element throws NullPointerException.
     */
    public static int[] arrayListToPrimitiveInt(ArrayList<Integer> integers) {
        int ret[] = new int[integers.size()];
        Iterator<Integer> iterator = integers.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = iterator.next().intValue();
        }
        return ret;
    }

    /**
     * Derives the left axis scale from bar values: the largest y rounded up to a whole number of
     * equal steps, and the number of labels needed to mark every step.
     */
    public class BarChartEntryDat {
        public int maxValue;
        public int maxAxisValue;
        public int labelCount;
        public int granularity;

        public BarChartEntryDat(List<BarEntry> values, int TARGET_LABEL_COUNT) {
            this.maxValue = 0;
            for(int i = 0, n = values.size(); i < n; i++) {
                final BarEntry entry = values.get(i);
                // Y values are truncated to int, e.g. 4.7 counts as 4, and the running maximum
                // starts at 0, so negative values never lower it.
                this.maxValue = Math.max(this.maxValue, (int) entry.getY());
            }
            // Empty or all non-positive values give a fixed axis of 0 to 1 with one step.
            if (this.maxValue == 0) {
                granularity = 1;
                maxAxisValue = 1;
                labelCount = 1;
            } else {
                // the constructor argument's label count is used
                granularity = (int) Math.ceil(((float) this.maxValue) / ((float) TARGET_LABEL_COUNT));
                // Example: maxValue 47 and TARGET_LABEL_COUNT 5 give granularity ceil(9.4) = 10,
                // labelCount ceil(4.7) = 5 and maxAxisValue 50, the first multiple of the step at
                // or above 47.
                labelCount = (int) Math.ceil((float) this.maxValue / granularity);
                maxAxisValue = labelCount * granularity;
            }
            // Adds the label at the axis minimum, so 5 steps need 6 labels and the all-zero case
            // gets 2.
            labelCount = labelCount + 1;
        }
    }
}
