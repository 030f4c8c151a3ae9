// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart;

import java.util.ArrayList;

public class LegendItemCollection {

    private final ArrayList<LegendItem> items = new ArrayList<LegendItem>();

    public void add(LegendItem item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public LegendItem get(int index) {
        return items.get(index);
    }
}
