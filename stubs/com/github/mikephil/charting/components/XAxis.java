// Stand-in for MPAndroidChart's XAxis: keeps its settings, draws nothing.
package com.github.mikephil.charting.components;

/**
 * The chart's x axis.
 */
public class XAxis extends AxisBase {
    /** Where the x axis sits. */
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
