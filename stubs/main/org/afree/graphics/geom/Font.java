// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.graphics.geom;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text style: the size is in pixels and the style is a Typeface constant (BOLD, NORMAL). The
 * family name is not used: every text is drawn in the default typeface.
 */
public class Font {

    private final int style;
    private final int size;

    public Font(String name, int style, int size) {
        this.style = style;
        this.size = size;
    }

    /** Sets the paint's text size and typeface style to this font's. */
    public void applyTo(Paint paint) {
        paint.setTextSize(size);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, style));
    }
}
