// Stand-in for the MPAndroidChart charting library (not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * The data sets of a bar chart, with the bar width (in x units) and how values are written.
 */
public class BarData {

    private final BarDataSet[] dataSets;
    private float valueTextSize = 9f;
    private IValueFormatter valueFormatter;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    /** The value text size in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public BarDataSet[] getDataSets() {
        return dataSets;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** The value formatter, or null when none was set. */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
