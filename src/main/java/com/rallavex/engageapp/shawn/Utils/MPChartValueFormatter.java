/*
 * Formats chart values as whole numbers with digit grouping, followed by a fixed suffix supplied
 * once at construction.
 */
package com.rallavex.engageapp.shawn.Utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MPChartValueFormatter implements IValueFormatter {
    private DecimalFormat mFormat;
    private String symbol;

    public MPChartValueFormatter(String symbol) {

        mFormat = new DecimalFormat("###,###,##0");
        this.symbol = symbol;

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Under an English locale 1234567.6 with symbol "%" gives "1,234,568%"; fractions are
        // rounded away.
        return mFormat.format(value) + symbol;
    }
}
