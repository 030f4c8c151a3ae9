// Stand-in for the AFreeChart charting library (not served here): only the members this app calls.
package org.afree.chart.axis;

import java.util.ArrayList;

/**
 * A value axis with round tick values: steps of 1, 2 or 5 times a power of ten, or whole
 * numbers only once integer tick units are set.
 */
public class NumberAxis extends Axis {

    /** The tick steps an axis may use; the stand-in knows whole numbers only. */
    public static class TickUnitSource {
    }

    private TickUnitSource standardTickUnits;

    public NumberAxis(String label) {
        super(label);
    }

    public static TickUnitSource createIntegerTickUnits() {
        return new TickUnitSource();
    }

    public void setStandardTickUnits(TickUnitSource standardTickUnits) {
        this.standardTickUnits = standardTickUnits;
    }

    /** Round tick values inside lo..hi, near count of them (hi must be above lo). */
    public double[] ticks(double lo, double hi, int count) {
        double raw = (hi - lo) / Math.max(1, count);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = (norm < 1.5 ? 1 : norm < 3.5 ? 2 : norm < 7.5 ? 5 : 10) * magnitude;
        if (standardTickUnits != null && step < 1)
            step = 1;
        ArrayList<Double> ticks = new ArrayList<Double>();
        for (long k = (long) Math.ceil(lo / step); k * step <= hi && ticks.size() < 100; k++)
            ticks.add(k * step);
        double[] res = new double[ticks.size()];
        for (int i = 0; i < res.length; i++)
            res[i] = ticks.get(i);
        return res;
    }

    /** The tick label of value, with as many decimals as the tick step needs. */
    public static String label(double value, double[] ticks) {
        double step = ticks.length > 1 ? ticks[1] - ticks[0] : 1;
        int decimals = (int) Math.max(0, Math.ceil(-Math.log10(step) - 1e-9));
        return String.format("%." + decimals + "f", value);
    }
}
