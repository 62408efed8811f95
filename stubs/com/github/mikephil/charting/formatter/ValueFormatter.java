// Stand-in for MPAndroidChart's ValueFormatter: keeps no data, draws nothing.
package com.github.mikephil.charting.formatter;

/**
 * Turns a chart value into the text shown for it.
 */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
