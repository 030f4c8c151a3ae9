// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.title;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import org.afree.chart.LegendItem;
import org.afree.chart.LegendItemCollection;
import org.afree.graphics.geom.Font;

/**
 * The legend below the plot: each item's marker and label, in centred rows.
 */
public class LegendTitle {

    private Font itemFont = new Font("SansSerif", Typeface.NORMAL, 12);

    public void setItemFont(Font itemFont) {
        this.itemFont = itemFont;
    }

    /** Draws the items at the bottom of area and returns the height they took. */
    public float draw(Canvas canvas, RectF area, LegendItemCollection items) {
        int n = items.getItemCount();
        if (n == 0)
            return 0;
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemFont.applyTo(text);
        text.setColor(Color.BLACK);
        Paint.FontMetrics fm = text.getFontMetrics();
        float gap = text.getTextSize() / 2;
        float rowHeight = fm.descent - fm.ascent;
        float[] widths = new float[n];
        for (int i = 0; i < n; i++) {
            RectF box = items.get(i).getShape().getBounds();
            rowHeight = Math.max(rowHeight, box.height());
            widths[i] = box.width() + gap / 2 + text.measureText(label(items.get(i))) + gap;
        }
        // Split the items into rows that fit the width, then draw the rows upwards from the bottom
        int[] rowOf = new int[n];
        int rows = 1;
        float x = 0;
        for (int i = 0; i < n; i++) {
            if (x > 0 && x + widths[i] > area.width()) {
                rows++;
                x = 0;
            }
            rowOf[i] = rows - 1;
            x += widths[i];
        }
        float height = rows * rowHeight + gap;
        Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int r = 0; r < rows; r++) {
            float rowWidth = 0;
            for (int i = 0; i < n; i++)
                if (rowOf[i] == r)
                    rowWidth += widths[i];
            x = area.centerX() - rowWidth / 2;
            float cy = area.bottom - height + gap + (r + 0.5f) * rowHeight;
            for (int i = 0; i < n; i++) {
                if (rowOf[i] != r)
                    continue;
                LegendItem item = items.get(i);
                RectF box = item.getShape().getBounds();
                marker.setColor(item.getFillPaintType().getColor());
                item.getShape().draw(canvas, marker, x - box.left, cy - box.centerY());
                canvas.drawText(label(item), x + box.width() + gap / 2, cy - (fm.ascent + fm.descent) / 2, text);
                x += widths[i];
            }
        }
        return height;
    }

    private static String label(LegendItem item) {
        return item.getLabel() == null ? "" : item.getLabel();
    }
}
