/*
 * Stand-in for MPAndroidChart 2.x (com.github.PhilJay:MPAndroidChart), which no registry here
 * serves: only the members the app calls. See BarChart for what it draws.
 */
package com.github.mikephil.charting.data;

/** A value placed at an x index of the chart. */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    /** No entry here carries extra data. */
    public Object getData() {
        // MPAndroidChart returns the object set through its constructor or setData.
        return null;
    }
}
