// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.graphics;

public class SolidColor implements PaintType {

    private final int color;

    public SolidColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
