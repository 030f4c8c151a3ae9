// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.chart.LegendItemCollection;
import org.afree.chart.axis.Axis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.renderer.category.BarRenderer;
import org.afree.data.category.CategoryDataset;

/**
 * Bars from zero, one per value: the categories (columns) side by side with their names below,
 * the series (rows) of a category next to each other. The value axis always shows zero.
 */
public class CategoryPlot extends Plot {

    private final CategoryDataset dataset;
    private final Axis domainAxis;
    private final NumberAxis rangeAxis;
    private final BarRenderer renderer;

    public CategoryPlot(CategoryDataset dataset, Axis domainAxis, NumberAxis rangeAxis, BarRenderer renderer) {
        this.dataset = dataset;
        this.domainAxis = domainAxis;
        this.rangeAxis = rangeAxis;
        this.renderer = renderer;
    }

    public Axis getDomainAxis() {
        return domainAxis;
    }

    public NumberAxis getRangeAxis() {
        return rangeAxis;
    }

    public BarRenderer getRenderer() {
        return renderer;
    }

    @Override
    public LegendItemCollection getLegendItems() {
        LegendItemCollection items = new LegendItemCollection();
        for (int r = 0; r < dataset.getRowCount(); r++)
            items.add(renderer.getLegendItem(r, String.valueOf(dataset.getRowKey(r))));
        return items;
    }

    @Override
    public void draw(Canvas canvas, RectF area) {
        double lo = 0, hi = 0;
        for (int r = 0; r < dataset.getRowCount(); r++)
            for (int c = 0; c < dataset.getColumnCount(); c++) {
                Number v = dataset.getValue(r, c);
                if (v != null && !Double.isNaN(v.doubleValue()) && !Double.isInfinite(v.doubleValue())) {
                    lo = Math.min(lo, v.doubleValue());
                    hi = Math.max(hi, v.doubleValue());
                }
            }
        double[] range = margins(lo, hi);
        lo = lo < 0 ? range[0] : 0;
        hi = hi > 0 || lo == 0 ? range[1] : 0;
        RectF data = layout(canvas, area, domainAxis, rangeAxis, lo, hi);

        int columns = dataset.getColumnCount(), rows = dataset.getRowCount();
        Paint tick = textPaint(domainAxis.getTickLabelFont());
        tick.setTextAlign(Paint.Align.CENTER);
        float size = tick.getTextSize();
        float slot = data.width() / Math.max(1, columns);
        float bar = slot * 0.8f / Math.max(1, rows);
        float zero = map(0, lo, hi, data.bottom, data.top);
        for (int c = 0; c < columns; c++) {
            float left = data.left + c * slot + slot * 0.1f;
            for (int r = 0; r < rows; r++) {
                Number v = dataset.getValue(r, c);
                if (v == null)
                    continue;
                float y = map(v.doubleValue(), lo, hi, data.bottom, data.top);
                renderer.drawBar(canvas, r, new RectF(left + r * bar, Math.min(y, zero), left + (r + 1) * bar, Math.max(y, zero)));
            }
            // Category names shrink to fit their slot
            String name = String.valueOf(dataset.getColumnKey(c));
            tick.setTextSize(size);
            float width = tick.measureText(name);
            // Unlike AFreeChart, whose category axis keeps its tick label font and breaks or cuts
            // long category names, this stub keeps each name on one line and scales its font down
            // by slot width over text width, never below 6.
            if (width > slot * 0.95f)
                tick.setTextSize(Math.max(6, size * slot * 0.95f / width));
            canvas.drawText(name, data.left + (c + 0.5f) * slot, data.bottom + GAP / 2 - tick.ascent(), tick);
        }
    }
}
