// Stand-in for MPAndroidChart's PercentFormatter (not served): writes a slice's share as "12.5 %".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public PercentFormatter(PieChart chart) { }

    public String getFormattedValue(float value) { return format.format(value) + " %"; }
}
