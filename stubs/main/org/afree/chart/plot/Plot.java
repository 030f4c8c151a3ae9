// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.chart.LegendItemCollection;
import org.afree.chart.axis.Axis;
import org.afree.chart.axis.NumberAxis;
import org.afree.graphics.geom.Font;

/**
 * The area of a chart between its titles and its legend: a data area with a value axis on the
 * left and a domain axis below.
 */
public abstract class Plot {

    /** Colours of series that were given none, by series index. */
    public static final int[] SERIES_COLORS = {Color.RED, Color.BLUE, 0xFF00A000, 0xFFFF8000, Color.MAGENTA, 0xFF00A0A0, 0xFF808000, Color.DKGRAY};

    /** Space between the parts of a plot, in pixels. */
    protected static final float GAP = 8;

    public abstract void draw(Canvas canvas, RectF area);

    /** The legend entries of the plot's series. */
    public abstract LegendItemCollection getLegendItems();

    /** Where value v falls between pixels from (at lo) and to (at hi). */
    public static float map(double v, double lo, double hi, float from, float to) {
        return (float) (from + (v - lo) / (hi - lo) * (to - from));
    }

    /** lo and hi widened by 5 % of their span on each side (made a span first when they meet). */
    protected static double[] margins(double lo, double hi) {
        if (lo > hi) {
            lo = 0;
            hi = 1;
        } else if (lo == hi) {
            double d = lo == 0 ? 1 : Math.abs(lo) / 10;
            lo -= d;
            hi += d;
        }
        double m = (hi - lo) * 0.05;
        return new double[] {lo - m, hi + m};
    }

    protected static Paint textPaint(Font font) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        font.applyTo(paint);
        paint.setColor(Color.BLACK);
        return paint;
    }

    /**
     * Leaves room for the axes inside area, draws the frame, the value axis (lo..hi) on the left
     * with its grid lines, and the domain axis label below, and returns the data area.
     */
    protected static RectF layout(Canvas canvas, RectF area, Axis domainAxis, NumberAxis rangeAxis, double lo, double hi) {
        Paint domainTick = textPaint(domainAxis.getTickLabelFont());
        Paint domainLabel = textPaint(domainAxis.getLabelFont());
        Paint rangeTick = textPaint(rangeAxis.getTickLabelFont());
        Paint rangeLabel = textPaint(rangeAxis.getLabelFont());
        float bottom = area.bottom - GAP - height(domainTick) - GAP / 2;
        if (hasText(domainAxis.getLabel()))
            bottom -= height(domainLabel) + GAP / 2;
        float top = area.top + GAP + height(rangeTick) / 2;
        double[] ticks = rangeAxis.ticks(lo, hi, (int) Math.max(2, (bottom - top) / (2 * height(rangeTick))));
        float tickWidth = 0;
        for (double t : ticks)
            tickWidth = Math.max(tickWidth, rangeTick.measureText(NumberAxis.label(t, ticks)));
        float left = area.left + GAP + tickWidth + GAP;
        if (hasText(rangeAxis.getLabel()))
            left += height(rangeLabel) + GAP / 2;
        RectF data = new RectF(left, top, area.right - GAP - 1.5f * domainTick.getTextSize(), bottom);

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.LTGRAY);
        rangeTick.setTextAlign(Paint.Align.RIGHT);
        for (double t : ticks) {
            float y = map(t, lo, hi, data.bottom, data.top);
            canvas.drawLine(data.left, y, data.right, y, line);
            canvas.drawText(NumberAxis.label(t, ticks), data.left - GAP, y - (rangeTick.ascent() + rangeTick.descent()) / 2, rangeTick);
        }
        line.setColor(Color.GRAY);
        canvas.drawRect(data, line);

        rangeLabel.setTextAlign(Paint.Align.CENTER);
        domainLabel.setTextAlign(Paint.Align.CENTER);
        if (hasText(rangeAxis.getLabel())) {
            float x = area.left + GAP + height(rangeLabel) / 2;
            canvas.save();
            canvas.rotate(-90, x, data.centerY());
            canvas.drawText(rangeAxis.getLabel(), x, data.centerY() - (rangeLabel.ascent() + rangeLabel.descent()) / 2, rangeLabel);
            canvas.restore();
        }
        if (hasText(domainAxis.getLabel()))
            canvas.drawText(domainAxis.getLabel(), data.centerX(), area.bottom - GAP - domainLabel.descent(), domainLabel);
        return data;
    }

    /** The height of a line of text in that paint. */
    protected static float height(Paint paint) {
        return paint.descent() - paint.ascent();
    }

    private static boolean hasText(String s) {
        return s != null && !s.isEmpty();
    }
}
