// Stand-in for MPAndroidChart's AxisBase: keeps its settings, draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Settings shared by the x and y axes, including the formatter that names their labels.
 */
public class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter;
    private int labelCount;
    private boolean forceLabels;
    private float granularity;
    private boolean centerAxisLabels;
    private boolean drawGridLines = true;
    private float axisMinimum;
    private float axisMaximum;

    public ValueFormatter getValueFormatter() {
        // Null until set, where MPAndroidChart hands out a default formatter.
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setLabelCount(int labelCount) {
        // Stored as given, while MPAndroidChart clamps the count to 2 through 25.
        this.labelCount = labelCount;
    }

    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabels = force;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setCenterAxisLabels(boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }
}
