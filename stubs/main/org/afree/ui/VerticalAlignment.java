// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.ui;

public enum VerticalAlignment {
    BOTTOM
}
