/*
 * Small replacement for MPAndroidChart, which is not served here: only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws its entries as bars (centred on x, barWidth wide, each in its data set's colour) with
 * their values above them, over the left axis's grid and labels (and the right axis's labels when
 * enabled), with the x axis labels below or above. The y range is the axis minimum/maximum when
 * set, else from 0 to the data; fitBars adds half a bar each side of the x range. animateY grows
 * the bars from their base. Zoom gestures are not handled here: their settings are only kept.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean fitBars;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private final DecimalFormat axisFormat = new DecimalFormat("###,###,##0.##");

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart writes its no-data text in
        // the middle of the view.
        if (mData == null || mData.getDataSet() == null) {
            return;
        }
        BarDataSet dataSet = mData.getDataSet();
        List<BarEntry> entries = dataSet.getValues();
        if (entries.isEmpty()) {
            return;
        }
        float barWidth = mData.getBarWidth();

        // ranges
        float dataMinX = Float.MAX_VALUE, dataMaxX = -Float.MAX_VALUE;
        // Both y limits start at 0, so the range always takes in 0 and gets no margin.
        // MPAndroidChart instead spans the data's own minimum to maximum, widened by 10% of that
        // range at each end unless the axis limits are set.
        float dataMinY = 0f, dataMaxY = 0f;
        for (BarEntry entry : entries) {
            dataMinX = Math.min(dataMinX, entry.getX());
            dataMaxX = Math.max(dataMaxX, entry.getX());
            dataMinY = Math.min(dataMinY, entry.getY());
            dataMaxY = Math.max(dataMaxY, entry.getY());
        }
        float half = fitBars ? barWidth / 2f : 0f;
        float xMin = xAxis.isAxisMinimumSet() ? xAxis.getAxisMinimum() : dataMinX - half;
        float xMax = xAxis.isAxisMaximumSet() ? xAxis.getAxisMaximum() : dataMaxX + half;
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        YAxis yAxis = axisLeft.isEnabled() || !axisRight.isEnabled() ? axisLeft : axisRight;
        float yMin = yAxis.isAxisMinimumSet() ? yAxis.getAxisMinimum() : dataMinY;
        float yMax = yAxis.isAxisMaximumSet() ? yAxis.getAxisMaximum() : dataMaxY;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        // y labels, and room for them and the x labels
        int count = yAxis.getLabelCount();
        String[] yLabels = new String[count];
        float[] yValues = new float[count];
        for (int i = 0; i < count; i++) {
            // This always gives exactly labelCount labels split evenly, for example 0 to 50 with 6
            // labels gives 0, 10, 20, 30, 40 and 50, whatever isForceLabelsEnabled says.
            // MPAndroidChart splits this way only when labels are forced and otherwise picks
            // rounded steps.
            yValues[i] = yMin + (yMax - yMin) * i / (count - 1);
            yLabels[i] = axisLabel(yAxis, yValues[i]);
        }
        Paint axisPaint = textPaint(Color.BLACK, 10f, null);
        float labelHeight = axisPaint.descent() - axisPaint.ascent();
        RectF content = getOffsetRect();
        float gap = dp(4f);
        if (axisLeft.isEnabled()) {
            axisPaint.setTypeface(axisLeft.getTypeface());
            content.left += maxWidth(axisPaint, yLabels) + gap;
        }
        if (axisRight.isEnabled()) {
            axisPaint.setTypeface(axisRight.getTypeface());
            content.right -= maxWidth(axisPaint, yLabels) + gap;
        }

        float step = Math.max(xAxis.getGranularity(), 1e-6f);
        float firstX = (float) Math.ceil(xMin / step) * step;
        int xCount = (int) Math.floor((xMax - firstX) / step) + 1;
        if (xCount > xAxis.getLabelCount()) {
            step *= (float) Math.ceil((double) xCount / xAxis.getLabelCount());
            xCount = (int) Math.floor((xMax - firstX) / step) + 1;
        }
        String[] xLabels = new String[Math.max(xCount, 0)];
        for (int i = 0; i < xLabels.length; i++) {
            xLabels[i] = axisLabel(xAxis, firstX + i * step);
        }
        double rotation = Math.toRadians(xAxis.getLabelRotationAngle());
        axisPaint.setTypeface(xAxis.getTypeface());
        float xLabelRoom = 0f;
        if (xAxis.isEnabled()) {
            float width = maxWidth(axisPaint, xLabels);
            xLabelRoom = (float) (Math.abs(width * Math.sin(rotation)) + Math.abs(labelHeight * Math.cos(rotation))) + gap;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                content.bottom -= xLabelRoom;
            } else {
                content.top += xLabelRoom;
            }
        }
        Paint valuePaint = textPaint(mData.getValueTextColor(), mData.getValueTextSize(), mData.getValueTypeface());
        valuePaint.setTextAlign(Paint.Align.CENTER);
        content.top += valuePaint.descent() - valuePaint.ascent();
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        viewPortHandler.setContentRect(content);

        // grid
        Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStrokeWidth(dp(1f));
        if (yAxis.isDrawGridLinesEnabled()) {
            gridPaint.setColor(yAxis.getGridColor());
            for (float y : yValues) {
                float py = toPixelY(y, yMin, yMax, content);
                canvas.drawLine(content.left, py, content.right, py, gridPaint);
            }
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            gridPaint.setColor(xAxis.getGridColor());
            for (int i = 0; i < xLabels.length; i++) {
                float px = toPixelX(firstX + i * step, xMin, xMax, content);
                canvas.drawLine(px, content.top, px, content.bottom, gridPaint);
            }
        }

        // bars and their values
        Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float base = Math.max(yMin, Math.min(0f, yMax));
        canvas.save();
        canvas.clipRect(content.left, content.top - (valuePaint.descent() - valuePaint.ascent()), content.right, content.bottom);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float top = base + (entry.getY() - base) * phaseY;
            float left = toPixelX(entry.getX() - barWidth / 2f, xMin, xMax, content);
            float right = toPixelX(entry.getX() + barWidth / 2f, xMin, xMax, content);
            float pyBase = toPixelY(base, yMin, yMax, content);
            float pyTop = toPixelY(top, yMin, yMax, content);
            barPaint.setColor(dataSet.getColor(i));
            canvas.drawRect(left, Math.min(pyBase, pyTop), right, Math.max(pyBase, pyTop), barPaint);
            String value = formatValue(entry.getY(), entry);
            float vy = entry.getY() >= base ? pyTop - valuePaint.descent() - gap / 2f : pyTop - valuePaint.ascent() + gap / 2f;
            canvas.drawText(value, (left + right) / 2f, vy, valuePaint);
        }
        canvas.restore();

        // axis labels
        if (axisLeft.isEnabled()) {
            axisPaint.setTypeface(axisLeft.getTypeface());
            axisPaint.setTextAlign(Paint.Align.RIGHT);
            drawYLabels(canvas, axisPaint, yLabels, yValues, yMin, yMax, content, content.left - gap);
        }
        if (axisRight.isEnabled()) {
            axisPaint.setTypeface(axisRight.getTypeface());
            axisPaint.setTextAlign(Paint.Align.LEFT);
            drawYLabels(canvas, axisPaint, yLabels, yValues, yMin, yMax, content, content.right + gap);
        }
        if (xAxis.isEnabled()) {
            axisPaint.setTypeface(xAxis.getTypeface());
            axisPaint.setTextAlign(Paint.Align.CENTER);
            float middle = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + xLabelRoom / 2f : content.top - xLabelRoom / 2f;
            for (int i = 0; i < xLabels.length; i++) {
                float px = toPixelX(firstX + i * step, xMin, xMax, content);
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), px, middle);
                canvas.drawText(xLabels[i], px, middle + labelHeight / 2f - axisPaint.descent(), axisPaint);
                canvas.restore();
            }
        }
    }

    private void drawYLabels(Canvas canvas, Paint paint, String[] labels, float[] values,
                             float yMin, float yMax, RectF content, float x) {
        float centre = (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], x, toPixelY(values[i], yMin, yMax, content) - centre, paint);
        }
    }

    private String axisLabel(AxisBase axis, float value) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        return axisFormat.format(value);
    }

    private static float maxWidth(Paint paint, String[] labels) {
        float width = 0f;
        for (String label : labels) {
            if (label != null) {
                width = Math.max(width, paint.measureText(label));
            }
        }
        return width;
    }

    private static float toPixelX(float x, float xMin, float xMax, RectF content) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private static float toPixelY(float y, float yMin, float yMax, RectF content) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }
}
