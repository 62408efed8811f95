// Stand-in for MPAndroidChart's ComponentBase: keeps its settings, draws nothing.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/**
 * Settings shared by the chart's axes, legend and description.
 */
public class ComponentBase {
    private boolean enabled = true;
    private Typeface typeface;
    private float textSize;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextSize(float textSize) {
        // Kept as given; MPAndroidChart clamps it to 6 through 24 and converts it from dp to
        // pixels.
        this.textSize = textSize;
    }
}
