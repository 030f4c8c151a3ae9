// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart;

import org.afree.graphics.PaintType;
import org.afree.graphics.geom.Shape;

/**
 * One legend entry: a label beside a marker shape filled with a paint. Description, tool tip
 * and URL are not shown.
 */
public class LegendItem {

    private final String label;
    private final Shape shape;
    private final PaintType fillPaintType;

    public LegendItem(String label, String description, String toolTipText, String urlText, Shape shape, PaintType fillPaintType) {
        this.label = label;
        this.shape = shape;
        this.fillPaintType = fillPaintType;
    }

    public String getLabel() {
        return label;
    }

    public Shape getShape() {
        return shape;
    }

    public PaintType getFillPaintType() {
        return fillPaintType;
    }
}
