// Stand-in for MPAndroidChart's BarChart: keeps its data and settings, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A stacked bar chart view that holds its data, axes, legend and marker without drawing them.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private BarData data;
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar;
    private int maxVisibleValueCount;
    private boolean pinchZoom;
    private boolean drawGridBackground;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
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

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setDrawBarShadow(boolean drawBarShadow) {
        this.drawBarShadow = drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public void setMaxVisibleValueCount(int maxVisibleValueCount) {
        this.maxVisibleValueCount = maxVisibleValueCount;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /** Nothing is laid out from the data here, so there is nothing to recompute. */
    public void notifyDataSetChanged() {
    }

    /** Nothing is drawn here, so there is nothing to animate. */
    public void animateY(int durationMillis) {
    }

    /** Sets bounds to the bar's rectangle in chart values: bar width around x, from 0 to the stack total. */
    public void getBarBounds(BarEntry entry, RectF bounds) {
        float half = data.getBarWidth() / 2f;
        // The rectangle stays in chart values, and its top is the stack total even when negative;
        // MPAndroidChart's getBarBounds keeps the top at or above 0 and the bottom at or below 0,
        // then converts the rectangle to pixels.
        bounds.set(entry.getX() - half, entry.getY(), entry.getX() + half, 0f);
    }

    /** The entry's point in chart values, as there are no pixels to map to. */
    public MPPointF getPosition(Entry entry, YAxis.AxisDependency axis) {
        // Returns the entry's chart values; MPAndroidChart's getPosition maps them to pixels
        // first.
        return MPPointF.getInstance(entry.getX(), entry.getY());
    }
}
