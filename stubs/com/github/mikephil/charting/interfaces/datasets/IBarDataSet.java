// Stand-in for MPAndroidChart's IBarDataSet: keeps no data, draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * A data set of bars.
 */
public interface IBarDataSet {
}
