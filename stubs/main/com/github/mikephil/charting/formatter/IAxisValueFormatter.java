// Stand-in for the MPAndroidChart charting library (not served here): only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /** The label of an axis position. */
    String getFormattedValue(float value, AxisBase axis);
}
