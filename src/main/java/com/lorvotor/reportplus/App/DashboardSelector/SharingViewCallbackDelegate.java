package com.lorvotor.reportplus.App.DashboardSelector;

/**
 Delegate which allows for the sharing view to message the dropdown dialog.
 */
public interface SharingViewCallbackDelegate {
    /**
     * Receives the cell whose permission drop-down was clicked.
     */
    void SharingCellDropDownClicked(CurrentlySharingCell cell);
}
