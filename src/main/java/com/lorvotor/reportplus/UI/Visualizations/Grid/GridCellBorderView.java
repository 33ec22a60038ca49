package com.lorvotor.reportplus.UI.Visualizations.Grid;

import android.content.Context;
import android.view.View;

/**
 * This class represents View, which handles the borders of a single cell, drawn by the GridView.
 * It holds width info only.
 * */
public class GridCellBorderView extends View {

    /**
     * Border thickness in pixels, already scaled by density in updateBorder.
     */
    public int borderSize;

    public GridCellBorderView(Context context) {
        super(context);
    }
}
