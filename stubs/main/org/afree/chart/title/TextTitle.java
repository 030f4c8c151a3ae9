// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.title;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.Font;
import org.afree.ui.RectangleEdge;
import org.afree.ui.VerticalAlignment;

import java.util.ArrayList;

/**
 * A line of text centred above the plot (the only position the app uses), wrapped at spaces to
 * the chart's width.
 */
public class TextTitle {

    private final String text;
    private Font font = new Font("SansSerif", Typeface.BOLD, 18);
    private PaintType paintType = new SolidColor(Color.BLACK);
    private RectangleEdge position = RectangleEdge.TOP;
    private VerticalAlignment verticalAlignment;

    public TextTitle(String text) {
        this.text = text;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setPaintType(PaintType paintType) {
        this.paintType = paintType;
    }

    public void setPosition(RectangleEdge position) {
        this.position = position;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    /** Draws the text at the top of area and returns the height it took (0 for no text). */
    public float draw(Canvas canvas, RectF area) {
        if (text == null || text.trim().isEmpty())
            return 0;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        font.applyTo(paint);
        paint.setColor(paintType.getColor());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = area.top;
        ArrayList<String> lines = new ArrayList<String>();
        String line = "";
        for (String word : text.trim().split(" +")) {
            if (!line.isEmpty() && paint.measureText(line + " " + word) > area.width()) {
                lines.add(line);
                line = word;
            } else
                line = line.isEmpty() ? word : line + " " + word;
        }
        lines.add(line);
        for (String l : lines) {
            canvas.drawText(l, area.centerX(), y - fm.ascent, paint);
            y += fm.descent - fm.ascent;
        }
        return y - area.top;
    }
}
