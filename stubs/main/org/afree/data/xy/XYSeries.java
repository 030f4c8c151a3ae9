// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.data.xy;

import java.util.ArrayList;

/**
 * A named list of (x, y) points. With autoSort the points are kept in rising x order, otherwise
 * in the order they were added. Points with the same x are always kept.
 */
public class XYSeries {

    private final Comparable key;
    private final boolean autoSort;
    private final ArrayList<double[]> items = new ArrayList<double[]>();

    public XYSeries(Comparable key) {
        this(key, true, true);
    }

    public XYSeries(Comparable key, boolean autoSort, boolean allowDuplicateXValues) {
        this.key = key;
        this.autoSort = autoSort;
    }

    public void add(double x, double y) {
        int i = items.size();
        if (autoSort) {
            while (i > 0 && items.get(i - 1)[0] > x)
                i--;
        }
        items.add(i, new double[] {x, y});
    }

    public Comparable getKey() {
        return key;
    }

    public int getItemCount() {
        return items.size();
    }

    public double getX(int item) {
        return items.get(item)[0];
    }

    public double getY(int item) {
        return items.get(item)[1];
    }
}
