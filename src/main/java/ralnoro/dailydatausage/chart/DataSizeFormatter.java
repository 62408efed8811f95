/*
 * Formats chart values held in mebibytes, keeping at most one decimal.
 */
package ralnoro.dailydatausage.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Shows a chart value in mebibytes as a size: "12 MB", or from 1024 MiB on "1.5 GB".
 */
public class DataSizeFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.#");

    @Override
    public String getFormattedValue(float value) {
        // With half-even rounding, 1536 gives 1.5 GB, while 1023.96 stays below the cut and prints
        // 1024 MB.
        if (value >= 1024f) {
            return format.format(value / 1024f) + " GB";
        }
        return format.format(value) + " MB";
    }
}
