// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.annotations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import org.afree.chart.plot.Plot;
import org.afree.graphics.geom.Font;
import org.afree.ui.TextAnchor;

/**
 * Black text at a data point, centred on it across and at half its ascent up and down (the
 * HALF_ASCENT_CENTER anchor, the only one the app uses).
 */
public class XYTextAnnotation {

    private final String text;
    private final double x;
    private final double y;
    private Font font = new Font("SansSerif", Typeface.NORMAL, 12);
    private TextAnchor textAnchor = TextAnchor.HALF_ASCENT_CENTER;

    public XYTextAnnotation(String text, double x, double y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setTextAnchor(TextAnchor textAnchor) {
        this.textAnchor = textAnchor;
    }

    /** Draws the text into area, whose edges stand for bounds {xLo, xHi, yLo, yHi}. */
    public void draw(Canvas canvas, RectF area, double[] bounds) {
        if (text == null)
            return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        font.applyTo(paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, Plot.map(x, bounds[0], bounds[1], area.left, area.right),
                Plot.map(y, bounds[2], bounds[3], area.bottom, area.top) - paint.ascent() / 2, paint);
    }
}
