// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.renderer.xy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.afree.chart.LegendItem;
import org.afree.chart.plot.Plot;
import org.afree.data.xy.XYDataset;
import org.afree.data.xy.XYSeries;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.RectShape;
import org.afree.graphics.geom.Shape;

import java.util.HashMap;

/**
 * Joins each series' points with a line in the series order and/or marks each point with the
 * series shape, in the series paint (filled unless told otherwise). A shape is outlined in the
 * series (or base) outline paint when one is set. Outline strokes and item labels are kept as
 * set and not drawn.
 */
public class XYLineAndShapeRenderer implements XYItemRenderer {

    /**
     * Every series without its own shape gets this one small square here, whereas the library's
     * default drawing supplier gives successive series different shapes.
     */
    private static final Shape DEFAULT_SHAPE = new RectShape(-3f, -3f, 6f, 6f);

    private final boolean linesVisible;
    private final boolean shapesVisible;
    private Float baseOutlineStroke;
    private PaintType baseOutlinePaint;
    private final HashMap<Integer, Shape> shapes = new HashMap<Integer, Shape>();
    private final HashMap<Integer, PaintType> paints = new HashMap<Integer, PaintType>();
    private final HashMap<Integer, PaintType> outlinePaints = new HashMap<Integer, PaintType>();
    /**
     * Outline strokes and item-label flags are only stored here; the library strokes shape
     * outlines with the set width and draws item labels beside the points when they are visible.
     */
    private final HashMap<Integer, Float> outlineStrokes = new HashMap<Integer, Float>();
    private final HashMap<Integer, Boolean> itemLabels = new HashMap<Integer, Boolean>();
    private final HashMap<Integer, Boolean> seriesShapesFilled = new HashMap<Integer, Boolean>();
    private final HashMap<Integer, Boolean> seriesLinesVisible = new HashMap<Integer, Boolean>();
    private final HashMap<Integer, Boolean> seriesShapesVisible = new HashMap<Integer, Boolean>();

    /** Lines and shapes for every series. */
    public XYLineAndShapeRenderer() {
        this(true, true);
    }

    /** Lines and shapes by default as given, until set per series. */
    public XYLineAndShapeRenderer(boolean lines, boolean shapes) {
        linesVisible = lines;
        shapesVisible = shapes;
    }

    @Override
    public void setBaseOutlineStroke(Float stroke) {
        baseOutlineStroke = stroke;
    }

    @Override
    public void setBaseOutlinePaintType(PaintType paint) {
        baseOutlinePaint = paint;
    }

    @Override
    public void setSeriesShape(int series, Shape shape) {
        shapes.put(series, shape);
    }

    @Override
    public void setSeriesPaintType(int series, PaintType paint) {
        paints.put(series, paint);
    }

    @Override
    public void setSeriesOutlinePaintType(int series, PaintType paint) {
        outlinePaints.put(series, paint);
    }

    @Override
    public void setSeriesOutlineStroke(int series, Float stroke) {
        outlineStrokes.put(series, stroke);
    }

    @Override
    public void setSeriesItemLabelsVisible(int series, boolean visible) {
        itemLabels.put(series, visible);
    }

    public void setSeriesShapesFilled(int series, boolean filled) {
        seriesShapesFilled.put(series, filled);
    }

    public void setSeriesLinesVisible(int series, boolean visible) {
        seriesLinesVisible.put(series, visible);
    }

    public void setSeriesShapesVisible(int series, boolean visible) {
        seriesShapesVisible.put(series, visible);
    }

    @Override
    public void drawItems(Canvas canvas, XYDataset dataset, RectF area, double[] bounds) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeries(s);
            int n = series.getItemCount();
            float[] x = new float[n], y = new float[n];
            boolean[] finite = new boolean[n];
            for (int i = 0; i < n; i++) {
                finite[i] = !Double.isNaN(series.getX(i) + series.getY(i)) && !Double.isInfinite(series.getX(i) + series.getY(i));
                x[i] = Plot.map(series.getX(i), bounds[0], bounds[1], area.left, area.right);
                y[i] = Plot.map(series.getY(i), bounds[2], bounds[3], area.bottom, area.top);
            }
            if (flag(seriesLinesVisible, s, linesVisible)) {
                Path path = new Path();
                boolean started = false;
                for (int i = 0; i < n; i++) {
                    // A non-finite point is skipped and the line joins its neighbours directly,
                    // whereas the library leaves a gap in the line at a NaN value.
                    if (!finite[i])
                        continue;
                    if (started)
                        path.lineTo(x[i], y[i]);
                    else
                        path.moveTo(x[i], y[i]);
                    started = true;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(color(s));
                canvas.drawPath(path, paint);
            }
            if (flag(seriesShapesVisible, s, shapesVisible)) {
                Shape shape = shapes.containsKey(s) ? shapes.get(s) : DEFAULT_SHAPE;
                PaintType outline = outlinePaints.containsKey(s) ? outlinePaints.get(s) : baseOutlinePaint;
                for (int i = 0; i < n; i++) {
                    if (!finite[i])
                        continue;
                    paint.setStrokeWidth(2);
                    paint.setStyle(flag(seriesShapesFilled, s, true) ? Paint.Style.FILL : Paint.Style.STROKE);
                    paint.setColor(color(s));
                    shape.draw(canvas, paint, x[i], y[i]);
                    if (outline != null) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(outline.getColor());
                        shape.draw(canvas, paint, x[i], y[i]);
                    }
                }
            }
        }
    }

    @Override
    public LegendItem getLegendItem(int series, String label) {
        return new LegendItem(label, null, null, null, shapes.containsKey(series) ? shapes.get(series) : DEFAULT_SHAPE, new SolidColor(color(series)));
    }

    private int color(int series) {
        return paints.containsKey(series) ? paints.get(series).getColor() : Plot.SERIES_COLORS[series % Plot.SERIES_COLORS.length];
    }

    private static boolean flag(HashMap<Integer, Boolean> flags, int series, boolean otherwise) {
        return flags.containsKey(series) ? flags.get(series) : otherwise;
    }
}
