// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart;

import org.afree.chart.axis.Axis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.CategoryPlot;
import org.afree.chart.plot.PlotOrientation;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.category.BarRenderer;
import org.afree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.afree.data.category.CategoryDataset;
import org.afree.data.xy.XYDataset;

/**
 * Ready-made charts. Only the vertical orientation exists; tool tips and URLs have no meaning
 * in a drawn picture and are ignored.
 */
public class ChartFactory {

    /** Points marked with shapes, no lines. */
    public static AFreeChart createScatterPlot(String title, String xAxisLabel, String yAxisLabel, XYDataset dataset,
            PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
        XYPlot plot = new XYPlot(dataset, new NumberAxis(xAxisLabel), new NumberAxis(yAxisLabel), new XYLineAndShapeRenderer(false, true));
        return new AFreeChart(title, plot, legend);
    }

    /** Points joined by lines, no shapes. */
    public static AFreeChart createXYLineChart(String title, String xAxisLabel, String yAxisLabel, XYDataset dataset,
            PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
        XYPlot plot = new XYPlot(dataset, new NumberAxis(xAxisLabel), new NumberAxis(yAxisLabel), new XYLineAndShapeRenderer(true, false));
        return new AFreeChart(title, plot, legend);
    }

    public static AFreeChart createBarChart(String title, String categoryAxisLabel, String valueAxisLabel, CategoryDataset dataset,
            PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
        CategoryPlot plot = new CategoryPlot(dataset, new Axis(categoryAxisLabel), new NumberAxis(valueAxisLabel), new BarRenderer());
        return new AFreeChart(title, plot, legend);
    }
}
