/*
 * Base for the folder and dashboard grid cells: it holds the layout mode, the delegate that gets
 * navigation and overflow events, and the overflow button each subclass creates. The defaults
 * below return null or do nothing.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardResourceObject;
import com.lorvotor.reportplus.UI.Controls.OverflowButton;

public class DashboardCellBase extends IGGridViewCell {
    public DashboardCellMode cellMode;
    public DashboardSelectorDelegate delegate;
    public OverflowButton overflowButton;

    public DashboardCellBase(Context context, String styleKey, DashboardCellMode cellMode) {
        super(context, styleKey);
        this.cellMode = cellMode;
    }

    public DashboardResourceObject getResource() {
        return null;
    }
    public void setShared(boolean shared) {}
    public void refresh() {}
}
