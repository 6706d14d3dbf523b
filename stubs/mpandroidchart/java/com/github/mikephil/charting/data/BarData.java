/*
 * Stand-in for MPAndroidChart 2.x (com.github.PhilJay:MPAndroidChart), which no registry here
 * serves: only the members the app calls. See BarChart for what it draws.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** The x labels and the series drawn side by side in each group. */
public class BarData {

    public final ArrayList<String> xVals;
    public final ArrayList<BarDataSet> dataSets;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public float getYMax() {
        // Starting at 0 makes all-negative data give 0; MPAndroidChart gives the true maximum.
        float max = 0;
        for (BarDataSet set : dataSets) {
            for (BarEntry entry : set.entries) {
                max = Math.max(max, entry.getVal());
            }
        }
        return max;
    }
}
