// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.chart.plot.Plot;
import org.afree.chart.title.LegendTitle;
import org.afree.chart.title.TextTitle;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.ui.RectangleInsets;

import java.util.ArrayList;

/**
 * A chart: title and subtitles at the top, the legend (unless removed) at the bottom and the plot
 * between them, on the background paint. Border and padding are kept as set and not drawn.
 */
public class AFreeChart {

    private final TextTitle title;
    private final ArrayList<TextTitle> subtitles = new ArrayList<TextTitle>();
    private LegendTitle legend;
    private final Plot plot;
    private PaintType backgroundPaintType = new SolidColor(Color.WHITE);
    private boolean borderVisible;
    private RectangleInsets padding;

    AFreeChart(String title, Plot plot, boolean legend) {
        this.title = new TextTitle(title);
        this.plot = plot;
        if (legend)
            this.legend = new LegendTitle();
    }

    public Plot getPlot() {
        return plot;
    }

    public TextTitle getTitle() {
        return title;
    }

    /** The legend, or null once removed or when the chart was made without one. */
    public LegendTitle getLegend() {
        return legend;
    }

    public void removeLegend() {
        legend = null;
    }

    public void addSubtitle(TextTitle subtitle) {
        subtitles.add(subtitle);
    }

    public void setBackgroundPaintType(PaintType paint) {
        backgroundPaintType = paint;
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
    }

    public void setPadding(RectangleInsets padding) {
        this.padding = padding;
    }

    /**
     * Draws the whole chart over area. Areas under 800 x 600 pixels get the chart laid out at
     * that size and shrunk to fit, so that the app's large fonts keep their place.
     */
    public void draw(Canvas canvas, RectF area) {
        if (area.width() <= 0 || area.height() <= 0)
            return;
        float scale = Math.min(1, Math.min(area.width() / 800, area.height() / 600));
        canvas.save();
        canvas.translate(area.left, area.top);
        canvas.scale(scale, scale);
        RectF whole = new RectF(0, 0, area.width() / scale, area.height() / scale);
        Paint paint = new Paint();
        paint.setColor(backgroundPaintType.getColor());
        canvas.drawRect(whole, paint);
        RectF rest = new RectF(whole.left + 4, whole.top + 4, whole.right - 4, whole.bottom - 4);
        rest.top += title.draw(canvas, rest);
        for (TextTitle subtitle : subtitles)
            rest.top += subtitle.draw(canvas, rest);
        if (legend != null)
            rest.bottom -= legend.draw(canvas, rest, plot.getLegendItems());
        plot.draw(canvas, rest);
        canvas.restore();
    }
}
