// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.data.category;

/**
 * A table of values: rows are series, columns are categories.
 */
public interface CategoryDataset {

    int getRowCount();

    int getColumnCount();

    Comparable getRowKey(int row);

    Comparable getColumnKey(int column);

    /** The value in that cell, or null when none was added. */
    Number getValue(int row, int column);
}
