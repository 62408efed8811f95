// Stand-in for MPAndroidChart's ColorTemplate: keeps its colours, draws nothing.
package com.github.mikephil.charting.utils;

/**
 * Ready-made colour lists for data sets.
 */
public class ColorTemplate {
    /** Four distinct material-style colours: blue, amber, green, red. */
    public static final int[] MATERIAL_COLORS = {
            0xFF2196F3, 0xFFFFC107, 0xFF4CAF50, 0xFFF44336
    };
}
