// Stand-in for android-maps-utils' Gradient: heat map colours, each starting at a fraction of the
// highest intensity.
package com.google.maps.android.heatmaps;

public class Gradient {
    public final int[] mColors;
    public final float[] mStartPoints;

    public Gradient(int[] colors, float[] startPoints) {
        mColors = colors;
        mStartPoints = startPoints;
    }

    /**
     * The colour of the last start point at or below the fraction.
     */
    int colorFor(double fraction) {
        int color = mColors[0];
        for (int i = 0; i < mStartPoints.length; i++) {
            if (fraction >= mStartPoints[i]) {
                color = mColors[i];
            }
        }
        return color;
    }
}
