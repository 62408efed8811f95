// Stand-in for MPAndroidChart's Highlight: keeps no data, draws nothing.
package com.github.mikephil.charting.highlight;

/**
 * A selected place on the chart, handed to the selection listener and the marker.
 */
public class Highlight {
}
