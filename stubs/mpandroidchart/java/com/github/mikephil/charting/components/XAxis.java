/*
 * Stand-in for MPAndroidChart 2.x (com.github.PhilJay:MPAndroidChart), which no registry here
 * serves: only the members the app calls. See BarChart for what it draws.
 */
package com.github.mikephil.charting.components;

/** The label axis: where its labels stand and the colour of its grid lines. */
public class XAxis {

    public enum XAxisPosition { TOP, BOTTOM }

    public XAxisPosition position = XAxisPosition.TOP;
    /**
     * MPAndroidChart also offers BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public int gridColor = 0xFFBDBDBD;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }
}
