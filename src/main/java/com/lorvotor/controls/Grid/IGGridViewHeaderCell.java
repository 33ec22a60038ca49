/*
 * A header cell holding one text label, centered vertically and aligned left, which is sized to
 * the whole width and height the cell is offered.
 */
package com.lorvotor.controls.Grid;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A column header cell: one text label over the whole cell.
 */
public class IGGridViewHeaderCell extends IGGridViewCellBase {

    public TextView textLabel;

    public IGGridViewHeaderCell(Context context, String identifier) {
        super(context, identifier);
        this.textLabel = new TextView(context);
        this.textLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.addView(this.textLabel);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // getSize ignores the spec's mode, so under AT_MOST the label still gets the full upper
        // bound.
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        this.measureView(this.textLabel, 0, 0, w, h);
    }
}
