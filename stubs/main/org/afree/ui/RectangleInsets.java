// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.ui;

/**
 * Space around a chart. The stand-in keeps it and draws with its own fixed margins.
 */
public class RectangleInsets {

    private final double top;
    private final double left;
    private final double bottom;
    private final double right;

    public RectangleInsets(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
