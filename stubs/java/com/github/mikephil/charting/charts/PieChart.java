/*
 * Small replacement for MPAndroidChart, which is not served here: only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws its entries as slices, clockwise from the top, each in its data set's colour, with a
 * white hole in the middle (holeRadius, percent of the radius) ringed by a see-through white
 * circle (transparentCircleRadius / transparentCircleAlpha). Each slice's value, written by the
 * data's formatter in its value colour, size and typeface, sits in the slice; its label, in the
 * entry label colour, size and typeface, sits in the slice too or outside it (PieDataSet
 * setXValuePosition). animateY makes the slices grow round from nothing.
 */
public class PieChart extends Chart<PieData> {

    private boolean drawSlicesUnderHole;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleAlpha = 100;
    private int entryLabelColor = Color.WHITE;
    private Typeface entryLabelTypeface;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * true: slices are drawn as whole wedges with the hole over them; false: as rings around it.
     */
    public void setDrawSlicesUnderHole(boolean enable) {
        drawSlicesUnderHole = enable;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
        invalidate();
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
        invalidate();
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = sizeDp;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart writes its no-data text in
        // the middle of the view.
        if (mData == null || mData.getDataSet() == null) {
            return;
        }
        PieDataSet dataSet = mData.getDataSet();
        List<PieEntry> entries = dataSet.getValues();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getValue());
        }
        if (entries.isEmpty() || total == 0f) {
            return;
        }

        RectF content = getOffsetRect();
        viewPortHandler.setContentRect(content);
        Paint labelPaint = textPaint(entryLabelColor, entryLabelTextSize, entryLabelTypeface);
        Paint valuePaint = textPaint(mData.getValueTextColor(), mData.getValueTextSize(), mData.getValueTypeface());
        boolean labelsOutside = dataSet.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float labelHeight = labelPaint.descent() - labelPaint.ascent();
        float valueHeight = valuePaint.descent() - valuePaint.ascent();
        float gap = dp(8f);

        // room around the pie for labels drawn outside it
        float roomX = 0f;
        float roomY = 0f;
        if (labelsOutside) {
            for (PieEntry entry : entries) {
                if (entry.getLabel() != null) {
                    roomX = Math.max(roomX, labelPaint.measureText(entry.getLabel()) + gap);
                }
            }
            roomY = labelHeight + gap;
        }
        float radius = Math.min(content.width() / 2f - roomX, content.height() / 2f - roomY);
        if (radius <= 0f) {
            return;
        }
        float cx = content.centerX();
        float cy = content.centerY();
        float holeR = radius * holeRadius / 100f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        RectF holeOval = new RectF(cx - holeR, cy - holeR, cx + holeR, cy + holeR);
        float spaceDegrees = entries.size() > 1 ? (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius) : 0f;

        // slices
        Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f * phaseY;
            float start = angle + spaceDegrees / 2f;
            float drawn = sweep - spaceDegrees;
            if (drawn > 0f) {
                slicePaint.setColor(dataSet.getColor(i));
                if (drawSlicesUnderHole || holeR <= 0f) {
                    canvas.drawArc(oval, start, drawn, true, slicePaint);
                } else {
                    Path path = new Path();
                    path.arcTo(oval, start, drawn);
                    path.arcTo(holeOval, start + drawn, -drawn);
                    path.close();
                    canvas.drawPath(path, slicePaint);
                }
            }
            angle += sweep;
        }

        // hole and the see-through circle round it
        if (holeR > 0f) {
            Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            holePaint.setColor(Color.WHITE);
            if (transparentCircleRadius > holeRadius) {
                holePaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, holePaint);
                holePaint.setAlpha(255);
            }
            canvas.drawCircle(cx, cy, holeR, holePaint);
        }

        // values in the slices, labels in or outside them
        float valueRadius = holeR > 0f ? (radius + holeR) / 2f : radius * 0.6f;
        angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            angle += sweep;

            float vx = cx + cos * valueRadius;
            float vy = cy + sin * valueRadius;
            String value = formatValue(entry.getValue(), entry);
            boolean labelInside = !labelsOutside && entry.getLabel() != null;
            valuePaint.setTextAlign(Paint.Align.CENTER);
            float valueBaseline = labelInside ? vy - valuePaint.descent() : vy + valueHeight / 2f - valuePaint.descent();
            canvas.drawText(value, vx, valueBaseline, valuePaint);

            if (entry.getLabel() == null) {
                continue;
            }
            if (labelInside) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(entry.getLabel(), vx, vy - labelPaint.ascent(), labelPaint);
            } else {
                // Outside labels get no connecting line in this stub, whereas MPAndroidChart draws
                // a value line from the slice out to each label placed outside it.
                float lx = cx + cos * (radius + gap);
                float ly = cy + sin * (radius + gap);
                labelPaint.setTextAlign(cos >= 0f ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(entry.getLabel(), lx, ly + labelHeight / 2f - labelPaint.descent(), labelPaint);
            }
        }
    }
}
