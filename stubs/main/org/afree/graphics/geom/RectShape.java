// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.graphics.geom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Axis-aligned rectangle marker; draw shifts it by (x, y), and getBounds returns a copy.
 */
public class RectShape implements Shape {

    private final RectF rect;

    public RectShape(float x, float y, float width, float height) {
        rect = new RectF(x, y, x + width, y + height);
    }

    public RectShape(double x, double y, double width, double height) {
        this((float) x, (float) y, (float) width, (float) height);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float x, float y) {
        canvas.drawRect(rect.left + x, rect.top + y, rect.right + x, rect.bottom + y, paint);
    }

    @Override
    public RectF getBounds() {
        return new RectF(rect);
    }
}
