// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.renderer.category;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.chart.LegendItem;
import org.afree.chart.plot.Plot;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.RectShape;

import java.util.HashMap;

/**
 * Fills bars in their series paint, with a dark grey outline unless that is turned off.
 */
public class BarRenderer {

    private boolean drawBarOutline = true;
    private AndroidStyleBarRenderer barPainter;
    private final HashMap<Integer, PaintType> paints = new HashMap<Integer, PaintType>();

    public void setDrawBarOutline(boolean draw) {
        drawBarOutline = draw;
    }

    public void setBarPainter(AndroidStyleBarRenderer painter) {
        barPainter = painter;
    }

    public void setSeriesPaintType(int series, PaintType paint) {
        paints.put(series, paint);
    }

    /** Draws one bar of a series. */
    public void drawBar(Canvas canvas, int series, RectF bar) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color(series));
        canvas.drawRect(bar, paint);
        if (drawBarOutline) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(bar, paint);
        }
    }

    /** The legend entry of a series: its label beside a square in its colour. */
    public LegendItem getLegendItem(int series, String label) {
        return new LegendItem(label, null, null, null, new RectShape(-6f, -6f, 12f, 12f), new SolidColor(color(series)));
    }

    private int color(int series) {
        return paints.containsKey(series) ? paints.get(series).getColor() : Plot.SERIES_COLORS[series % Plot.SERIES_COLORS.length];
    }
}
