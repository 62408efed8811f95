/*
 * Draws the marker for a touched bar, taking its label from the chart's AxisLabelFormatter and its
 * size from a DataSizeFormatter, so the marker and the axis name a bar alike.
 */
package ralnoro.dailydatausage.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import ralnoro.dailydatausage.R;

/**
 * Shows the highlighted bar's x-axis label and its stack total, e.g. "Today: 12 MB".
 */
public class ChartMarkerView extends MarkerView {
    private final AxisLabelFormatter labelFormatter;
    private final DataSizeFormatter sizeFormatter = new DataSizeFormatter();
    private final TextView markerText;

    public ChartMarkerView(Context context, AxisLabelFormatter labelFormatter) {
        super(context, R.layout.chart_marker_view);
        this.labelFormatter = labelFormatter;
        markerText = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The text is set before super.refreshContent, which measures and lays out the marker, so
        // the size fits the new text.
        markerText.setText(labelFormatter.getFormattedValue(entry.getX()) + ": "
                + sizeFormatter.getFormattedValue(entry.getY()));
        super.refreshContent(entry, highlight);
    }
}
