/*
 * Callbacks for a selectable grid cell: resolving its overflow menu items and reporting when its
 * data is set and when it is clicked.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public interface CPSelectableCellInfoDelegate {
    ArrayList selectableItemCellResolveOveflowMenuItems(CPGridViewSelectableCell cell);
    void selectableItemCellDataSet(CPGridViewSelectableCell cell);
    void selectableItemCellClicked(CPGridViewSelectableCell cell);
}
