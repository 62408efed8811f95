// Stand-in for MPAndroidChart's MPPointF: keeps its data, draws nothing.
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A pooled point: getInstance takes one from the pool, recycleInstance gives it back.
 */
public class MPPointF {
    private static final List<MPPointF> POOL = new ArrayList<>();
    public float x;
    public float y;

    public static MPPointF getInstance(float x, float y) {
        MPPointF point = POOL.isEmpty() ? new MPPointF() : POOL.remove(POOL.size() - 1);
        point.x = x;
        point.y = y;
        return point;
    }

    public static void recycleInstance(MPPointF instance) {
        POOL.add(instance);
    }
}
