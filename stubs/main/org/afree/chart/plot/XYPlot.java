// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.chart.LegendItemCollection;
import org.afree.chart.annotations.XYTextAnnotation;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.renderer.xy.XYItemRenderer;
import org.afree.data.xy.XYDataset;
import org.afree.data.xy.XYSeries;

import java.util.ArrayList;

/**
 * Draws an XYDataset through its renderer, on number axes scaled to all the data (finite values
 * only) plus 5 % on each side, then its text annotations. Crosshairs and zero baselines are
 * kept as set and not drawn.
 */
public class XYPlot extends Plot {

    private final XYDataset dataset;
    private final NumberAxis domainAxis;
    private final NumberAxis rangeAxis;
    private XYItemRenderer renderer;
    private final ArrayList<XYTextAnnotation> annotations = new ArrayList<XYTextAnnotation>();
    private LegendItemCollection fixedLegendItems;
    /**
     * The crosshair and zero-baseline flags below are only stored and never read in this stub,
     * whereas the library draws a crosshair line, and a line at zero inside the axis range, when
     * they are turned on.
     */
    private boolean domainCrosshairVisible;
    private boolean domainCrosshairLockedOnData;
    private boolean rangeCrosshairVisible;
    private boolean rangeCrosshairLockedOnData;
    private boolean domainZeroBaselineVisible;
    private boolean rangeZeroBaselineVisible;

    public XYPlot(XYDataset dataset, NumberAxis domainAxis, NumberAxis rangeAxis, XYItemRenderer renderer) {
        this.dataset = dataset;
        this.domainAxis = domainAxis;
        this.rangeAxis = rangeAxis;
        this.renderer = renderer;
    }

    public void setDomainCrosshairVisible(boolean visible) {
        domainCrosshairVisible = visible;
    }

    public void setDomainCrosshairLockedOnData(boolean locked) {
        domainCrosshairLockedOnData = locked;
    }

    public void setRangeCrosshairVisible(boolean visible) {
        rangeCrosshairVisible = visible;
    }

    public void setRangeCrosshairLockedOnData(boolean locked) {
        rangeCrosshairLockedOnData = locked;
    }

    public void setDomainZeroBaselineVisible(boolean visible) {
        domainZeroBaselineVisible = visible;
    }

    public void setRangeZeroBaselineVisible(boolean visible) {
        rangeZeroBaselineVisible = visible;
    }

    public void addAnnotation(XYTextAnnotation annotation) {
        annotations.add(annotation);
    }

    public NumberAxis getDomainAxis() {
        return domainAxis;
    }

    public NumberAxis getRangeAxis() {
        return rangeAxis;
    }

    public XYItemRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(XYItemRenderer renderer) {
        this.renderer = renderer;
    }

    /** Legend entries to show instead of one per series. */
    public void setFixedLegendItems(LegendItemCollection items) {
        fixedLegendItems = items;
    }

    @Override
    public LegendItemCollection getLegendItems() {
        if (fixedLegendItems != null)
            return fixedLegendItems;
        LegendItemCollection items = new LegendItemCollection();
        for (int s = 0; s < dataset.getSeriesCount(); s++)
            items.add(renderer.getLegendItem(s, String.valueOf(dataset.getSeries(s).getKey())));
        return items;
    }

    @Override
    public void draw(Canvas canvas, RectF area) {
        double[] x = range(true);
        double[] y = range(false);
        RectF data = layout(canvas, area, domainAxis, rangeAxis, y[0], y[1]);

        // Domain ticks: as many as fit side by side under the data area
        Paint tick = textPaint(domainAxis.getTickLabelFont());
        tick.setTextAlign(Paint.Align.CENTER);
        double[] ticks;
        int count = (int) Math.max(2, data.width() / (3 * tick.getTextSize()));
        while (true) {
            ticks = domainAxis.ticks(x[0], x[1], count);
            float widest = 0;
            for (double t : ticks)
                widest = Math.max(widest, tick.measureText(NumberAxis.label(t, ticks)));
            if (count <= 2 || (widest + tick.getTextSize()) * ticks.length <= data.width())
                break;
            count--;
        }
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(0xFFCCCCCC);
        for (double t : ticks) {
            float px = map(t, x[0], x[1], data.left, data.right);
            canvas.drawLine(px, data.top, px, data.bottom, line);
            canvas.drawText(NumberAxis.label(t, ticks), px, data.bottom + GAP / 2 - tick.ascent(), tick);
        }

        double[] bounds = {x[0], x[1], y[0], y[1]};
        canvas.save();
        canvas.clipRect(data);
        renderer.drawItems(canvas, dataset, data, bounds);
        canvas.restore();
        for (XYTextAnnotation annotation : annotations)
            annotation.draw(canvas, data, bounds);
    }

    /** The span of the finite x (or y) values of all series, with margins. */
    private double[] range(boolean domain) {
        double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeries(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double v = domain ? series.getX(i) : series.getY(i);
                if (!Double.isNaN(v) && !Double.isInfinite(v)) {
                    lo = Math.min(lo, v);
                    hi = Math.max(hi, v);
                }
            }
        }
        return margins(lo, hi);
    }
}
