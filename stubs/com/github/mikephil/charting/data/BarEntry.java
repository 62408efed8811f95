// Stand-in for MPAndroidChart's BarEntry: keeps its data, draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One stacked bar: its segment values, with the stack total as its y value. Icons are never drawn
 * here, so the icon is not kept.
 */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] yVals, Drawable icon) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] values) {
        float total = 0f;
        // A null array throws here, where MPAndroidChart's BarEntry treats it as a sum of 0.
        for (float value : values) {
            total += value;
        }
        return total;
    }
}
