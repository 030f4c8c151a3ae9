// Stand-in for the MPAndroidChart charting library (not served here): only the members this app calls.
package com.github.mikephil.charting.utils;

/**
 * The chart's drawing area as handed to value formatters; the stand-in's carries nothing.
 */
public class ViewPortHandler {
}
