// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.graphics.geom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A marker shape, given around its own origin (the data point).
 */
public interface Shape {

    /** Draws the shape moved by (x, y), with the paint's colour and style. */
    void draw(Canvas canvas, Paint paint, float x, float y);

    /** The box of the shape around its origin. */
    RectF getBounds();
}
