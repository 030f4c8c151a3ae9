// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.graphics;

/**
 * A fill for chart parts. The stand-in knows solid colours only.
 */
public interface PaintType {

    /** The ARGB colour to draw with. */
    int getColor();
}
