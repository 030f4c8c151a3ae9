// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.data.xy;

public interface XYDataset {

    int getSeriesCount();

    XYSeries getSeries(int series);
}
