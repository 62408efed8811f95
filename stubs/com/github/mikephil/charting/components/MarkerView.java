// Stand-in for MPAndroidChart's MarkerView: keeps its content, drawing nothing on the chart.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A view inflated from a layout that shows details of the highlighted entry.
 */
public class MarkerView extends RelativeLayout {
    private BarChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        // Only inflates; MPAndroidChart's MarkerView also measures and lays out the inflated view
        // here.
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(BarChart chart) {
        this.chartView = chart;
    }

    /** Called with the highlighted entry; subclasses fill their views from it. */
    public void refreshContent(Entry entry, Highlight highlight) {
    }
}
