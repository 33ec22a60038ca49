package com.lorvotor.controls.Grid;

import android.content.Context;

import com.lorvotor.controls.IGViewGroup;

/**
 * Base of the cells an IGGridView shows. The layout engine sets path and gridView while the cell is
 * visible, and pools the cell under its identifier for reuse.
 */
public class IGGridViewCellBase extends IGViewGroup {

    private String _identifier;
    public IGCellPath path;
    public IGGridView gridView;

    public IGGridViewCellBase(Context context, String identifier) {
        super(context);
        this._identifier = identifier;
    }

    public String getIdentifier() {
        return this._identifier;
    }

    public void onAttached() {
    }

    public void onDetached() {
    }
}
