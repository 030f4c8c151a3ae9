// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.data.category;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows and columns in the order their keys first came; adding a value to an existing (row, column)
 * pair replaces the old value.
 */
public class DefaultCategoryDataset implements CategoryDataset {

    private final ArrayList<Comparable> rows = new ArrayList<Comparable>();
    private final ArrayList<Comparable> columns = new ArrayList<Comparable>();
    private final HashMap<Comparable, HashMap<Comparable, Number>> values = new HashMap<Comparable, HashMap<Comparable, Number>>();

    public void addValue(double value, Comparable rowKey, Comparable columnKey) {
        if (!rows.contains(rowKey)) {
            rows.add(rowKey);
            values.put(rowKey, new HashMap<Comparable, Number>());
        }
        if (!columns.contains(columnKey))
            columns.add(columnKey);
        values.get(rowKey).put(columnKey, value);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public Comparable getRowKey(int row) {
        return rows.get(row);
    }

    @Override
    public Comparable getColumnKey(int column) {
        return columns.get(column);
    }

    @Override
    public Number getValue(int row, int column) {
        return values.get(rows.get(row)).get(columns.get(column));
    }
}
