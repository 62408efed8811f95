// Stand-in for MPAndroidChart's Entry: keeps its data, draws nothing.
package com.github.mikephil.charting.data;

/**
 * One chart value at an x position.
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
