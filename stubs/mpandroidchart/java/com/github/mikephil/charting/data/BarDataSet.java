/*
 * Stand-in for MPAndroidChart 2.x (com.github.PhilJay:MPAndroidChart), which no registry here
 * serves: only the members the app calls. See BarChart for what it draws.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

/** One series of bars with its legend label, bar colour, highlight alpha and value text colour. */
public class BarDataSet {

    public final ArrayList<BarEntry> entries;
    public final String label;
    public int color = Color.rgb(140, 234, 255);
    public int highLightAlpha = 120;
    public int valueTextColor = Color.BLACK;

    public BarDataSet(ArrayList<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHighLightAlpha(int alpha) {
        this.highLightAlpha = alpha;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** The entry standing at that x index, or null. */
    public BarEntry getEntryForXIndex(int xIndex) {
        for (BarEntry entry : entries) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }
}
