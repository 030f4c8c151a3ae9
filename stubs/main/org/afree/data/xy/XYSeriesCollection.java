// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.data.xy;

import java.util.ArrayList;

/**
 * Series in the order they were added; series index i is drawn with the renderer's series i
 * settings. Keys may repeat.
 */
public class XYSeriesCollection implements XYDataset {

    private final ArrayList<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries series) {
        this.series.add(series);
    }

    @Override
    public int getSeriesCount() {
        return series.size();
    }

    @Override
    public XYSeries getSeries(int series) {
        return this.series.get(series);
    }
}
