// Stand-in for MPAndroidChart's Description: keeps its settings, draws nothing.
package com.github.mikephil.charting.components;

/**
 * The chart's description text settings.
 */
public class Description extends ComponentBase {
}
