// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.renderer.xy;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.afree.chart.LegendItem;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.geom.Shape;

/**
 * Draws the series of an XYPlot; settings are per series index.
 */
public interface XYItemRenderer {

    void setBaseOutlineStroke(Float stroke);

    void setBaseOutlinePaintType(PaintType paint);

    void setSeriesShape(int series, Shape shape);

    void setSeriesPaintType(int series, PaintType paint);

    void setSeriesOutlinePaintType(int series, PaintType paint);

    void setSeriesOutlineStroke(int series, Float stroke);

    void setSeriesItemLabelsVisible(int series, boolean visible);

    /** Draws every series into area, whose edges stand for bounds {xLo, xHi, yLo, yHi}. */
    void drawItems(Canvas canvas, XYDataset dataset, RectF area, double[] bounds);

    /** The legend entry of a series: its label beside its shape in its colour. */
    LegendItem getLegendItem(int series, String label);
}
