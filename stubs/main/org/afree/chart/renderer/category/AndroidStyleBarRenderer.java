// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.renderer.category;

/**
 * A bar painter; the stand-in paints every bar as a plain solid block.
 */
public class AndroidStyleBarRenderer {
}
