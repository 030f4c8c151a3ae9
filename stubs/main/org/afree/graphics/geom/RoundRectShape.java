// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.graphics.geom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A rectangle whose corners are arcs arcWidth wide and arcHeight high.
 */
public class RoundRectShape implements Shape {

    private final RectF rect;
    private final float arcWidth;
    private final float arcHeight;

    public RoundRectShape(float x, float y, float width, float height, float arcWidth, float arcHeight) {
        rect = new RectF(x, y, x + width, y + height);
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float x, float y) {
        RectF r = new RectF(rect);
        r.offset(x, y);
        canvas.drawRoundRect(r, arcWidth / 2, arcHeight / 2, paint);
    }

    @Override
    public RectF getBounds() {
        return new RectF(rect);
    }
}
