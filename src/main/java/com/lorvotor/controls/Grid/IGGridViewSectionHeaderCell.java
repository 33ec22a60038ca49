package com.lorvotor.controls.Grid;

import android.content.Context;

/**
 * The header above a section: like a column header, one text label over the whole cell.
 */
public class IGGridViewSectionHeaderCell extends IGGridViewHeaderCell {

    public IGGridViewSectionHeaderCell(Context context, String identifier) {
        super(context, identifier);
    }
}
