// Stand-in for MPAndroidChart's BarDataSet: keeps its data, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * The bars of one data set with a colour and a label per stack segment.
 */
public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private int[] colors;
    private String[] stackLabels;
    private boolean drawIcons = true;

    public BarDataSet(List<BarEntry> values, String label) {
        // The label is dropped here; MPAndroidChart's BarDataSet keeps it as the set's legend
        // label.
        this.values = values;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] stackLabels) {
        this.stackLabels = stackLabels;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }
}
