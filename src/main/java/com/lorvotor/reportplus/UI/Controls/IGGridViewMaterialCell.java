/*
 * Grid cell subclass created with a reuse identifier; its measuring simply passes through to
 * IGGridViewCell unchanged.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;

import com.lorvotor.controls.Grid.IGGridViewCell;

public class IGGridViewMaterialCell extends IGGridViewCell {

    public IGGridViewMaterialCell(Context context, String identifier) {
        super(context, identifier);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
