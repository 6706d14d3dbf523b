/*
 * Stand-in for MPAndroidChart 2.x (com.github.PhilJay:MPAndroidChart), which no registry here
 * serves: only the members the app calls. See BarChart for what it draws.
 */
package com.github.mikephil.charting.components;

/** A value axis: whether it is drawn and whether it draws grid lines. */
public class YAxis {

    public boolean enabled = true;
    public boolean drawGridLines = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }
}
