/*
 * A grid cell with one centered label sized to fill it; a click asks its grid to toggle selection
 * for this cell's path. Selecting swaps the background and text colors, saving the current ones on
 * the first switch and restoring them on unselect. _selectionColorSet keeps repeated calls from
 * overwriting the saved colors.
 */
package com.lorvotor.controls.Grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class IGGridViewCell extends IGGridViewCellBase {

    public TextView textLabel;

    public int selectedBackgroundColor;
    public int selectedTextColor;

    boolean _isSelected;
    int _notSelectedColor;
    int _notSelectedTextColor;
    boolean _selectionColorSet;

    public IGGridViewCell(Context context, String identifier) {
        super(context, identifier);
        // These defaults can be changed at any time before the cell is selected, since they are
        // read only when selection is applied.
        this.selectedBackgroundColor = Color.argb(255, 58, 190, 232);
        this.selectedTextColor = Color.BLACK;
        this.setBackgroundColor(Color.TRANSPARENT);
        this.textLabel = new TextView(context);
        this.textLabel.setGravity(Gravity.CENTER);
        this.addView(this.textLabel);
        // Relies on gridView and path being set on this cell before any click.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IGGridViewCell.this.gridView.toggleSelectionForPath(IGGridViewCell.this.path);
            }
        });

    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        this.measureView(this.textLabel, 0, 0, w, h);
    }


    /**
     * Records the state and switches the colors right away.
     */
    void setSelected(boolean selected, boolean animated) {
        this._isSelected = selected;

        if (selected) {
            this.updateSelected(animated);
        } else {
            this.updateNotSelected(animated);
        }

    }

    public void onSelected() {
        if (!this._selectionColorSet) {
            this._selectionColorSet = true;
            // The cast needs a ColorDrawable background. The constructor sets one with
            // setBackgroundColor, and it stays one as long as the background is changed only
            // through setBackgroundColor.
            this._notSelectedColor = ((ColorDrawable) this.getBackground()).getColor();
            this._notSelectedTextColor = this.textLabel.getCurrentTextColor();

            this.setBackgroundColor(this.selectedBackgroundColor);
            this.textLabel.setTextColor(this.selectedTextColor);
        }
    }

    public void onUnselected() {
        if (this._selectionColorSet) {
            this._selectionColorSet = false;
            this.setBackgroundColor(this._notSelectedColor);
            this.textLabel.setTextColor(this._notSelectedTextColor);
        }
    }

    private void updateSelected(boolean animated) {
        this.onSelected();
    }

    private void updateNotSelected(boolean animated) {
        this.onUnselected();
    }
}
