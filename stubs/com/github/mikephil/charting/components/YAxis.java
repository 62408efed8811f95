// Stand-in for MPAndroidChart's YAxis: keeps its settings, draws nothing.
package com.github.mikephil.charting.components;

/**
 * One of the chart's y axes.
 */
public class YAxis extends AxisBase {
    /** Where the axis labels sit. */
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    /** Which y axis values are measured against. */
    public enum AxisDependency { LEFT }

    private YAxisLabelPosition position;
    private float spaceTop;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }
}
