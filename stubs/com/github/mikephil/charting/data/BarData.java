// Stand-in for MPAndroidChart's BarData: keeps its data, draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * The data sets a bar chart shows, with the bar width and value text settings.
 */
public class BarData {
    private final List<IBarDataSet> dataSets;
    /**
     * Starts at 0 here; MPAndroidChart's BarData starts at 0.85 when setBarWidth is never called.
     */
    private float barWidth;
    private float valueTextSize;
    private Typeface valueTypeface;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Nothing is derived from the values here, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setValueTypeface(Typeface valueTypeface) {
        this.valueTypeface = valueTypeface;
    }
}
