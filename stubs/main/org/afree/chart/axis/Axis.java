// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.axis;

import android.graphics.Typeface;

import org.afree.graphics.geom.Font;

/**
 * An axis label and the fonts of the label and the tick labels. A plain Axis is the category
 * axis of a bar chart.
 */
public class Axis {

    private final String label;
    private Font labelFont = new Font("SansSerif", Typeface.BOLD, 14);
    private Font tickLabelFont = new Font("SansSerif", Typeface.NORMAL, 12);

    public Axis(String label) {
        this.label = label;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public void setTickLabelFont(Font tickLabelFont) {
        this.tickLabelFont = tickLabelFont;
    }

    public String getLabel() {
        return label;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public Font getTickLabelFont() {
        return tickLabelFont;
    }
}
