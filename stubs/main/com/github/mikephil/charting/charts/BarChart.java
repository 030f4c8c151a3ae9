// Stand-in for the MPAndroidChart charting library (not served here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A bar chart view: bars from zero, each with its value written beyond its end, the x axis
 * labels below and a zero line when the left axis asks for one. Text sizes are in dp. Extra
 * offsets, shadows, zoom and grid background are kept as set and not drawn.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Returned for setup only: unlike MPAndroidChart, which draws the right axis labels and lines
     * by default, this stub never draws a right axis.
     */
    private final YAxis axisRight = new YAxis();
    /**
     * Never drawn here, whereas MPAndroidChart draws an enabled description label in the chart
     * corner.
     */
    private final ComponentBase description = new ComponentBase();
    /**
     * Never drawn here, unlike MPAndroidChart, which draws an enabled legend from the data set
     * labels.
     */
    private final ComponentBase legend = new ComponentBase();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private BarData data;
    private float extraTopOffset, extraBottomOffset, extraLeftOffset, extraRightOffset;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Values beyond the bar ends (true) or just inside them (false). */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart shows its no-data text.
        if (data == null)
            return;
        float xLo = Float.POSITIVE_INFINITY, xHi = Float.NEGATIVE_INFINITY, yLo = 0, yHi = 0;
        for (BarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xLo = Math.min(xLo, e.getX());
                xHi = Math.max(xHi, e.getX());
                yLo = Math.min(yLo, e.getY());
                yHi = Math.max(yHi, e.getY());
            }
        if (xLo > xHi)
            return;
        float span = yHi - yLo == 0 ? 1 : yHi - yLo;
        if (yHi > 0 || yLo == 0)
            yHi += span * axisLeft.getSpaceTop() / 100;
        if (yLo < 0)
            yLo -= span * axisLeft.getSpaceBottom() / 100;
        xLo -= 0.5f;
        xHi += 0.5f;

        float density = getResources().getDisplayMetrics().density;
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(xAxis.getTextSize() * density);
        label.setColor(xAxis.getTextColor());
        float gap = 8 * density;
        float left = getPaddingLeft() + gap, right = getWidth() - getPaddingRight() - gap;
        float top = getPaddingTop() + gap;
        float bottom = getHeight() - getPaddingBottom() - gap - (label.descent() - label.ascent()) - gap / 2;
        float unit = (right - left) / (xHi - xLo);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint value = new Paint(Paint.ANTI_ALIAS_FLAG);
        value.setTextAlign(Paint.Align.CENTER);
        value.setTextSize(data.getValueTextSize() * density);
        float zero = bottom - (0 - yLo) / (yHi - yLo) * (bottom - top);
        for (int s = 0; s < data.getDataSets().length; s++) {
            BarDataSet set = data.getDataSets()[s];
            paint.setColor(set.getColor());
            value.setColor(set.getValueTextColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - xLo) * unit;
                float y = bottom - (e.getY() - yLo) / (yHi - yLo) * (bottom - top);
                canvas.drawRect(x - data.getBarWidth() / 2 * unit, Math.min(y, zero), x + data.getBarWidth() / 2 * unit, Math.max(y, zero), paint);
                String text = data.getValueFormatter() == null ? String.valueOf(e.getY())
                        : data.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler);
                // Beyond the end of the bar: above a positive bar, below a negative one
                boolean up = (e.getY() >= 0) == drawValueAboveBar;
                canvas.drawText(text, x, up ? y - gap / 2 - value.descent() : y + gap / 2 - value.ascent(), value);
                if (s == 0) {
                    String name = xAxis.getValueFormatter() == null ? String.valueOf(e.getX())
                            : xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis);
                    label.setTextSize(xAxis.getTextSize() * density);
                    float width = label.measureText(name);
                    if (width > unit * 0.95f)
                        label.setTextSize(Math.max(6, label.getTextSize() * unit * 0.95f / width));
                    canvas.drawText(name, x, bottom + gap / 2 - label.ascent(), label);
                }
            }
        }
        // Only the zero line is drawn from the left axis; unlike MPAndroidChart, no y axis labels,
        // axis line or grid lines are drawn.
        if (axisLeft.isDrawZeroLineEnabled()) {
            paint.setColor(axisLeft.getZeroLineColor());
            paint.setStrokeWidth(axisLeft.getZeroLineWidth() * density);
            canvas.drawLine(left, zero, right, zero, paint);
        }
    }
}
