/*
 * Lets a selectable grid cell query its selection and checkbox state and report selection changes.
 */
package com.lorvotor.controls;

public interface CPSelectableCellSelectionDelegate {
    boolean isCellSelected(CPGridViewSelectableCell cell);
    boolean isCellCheckboxEnabled(CPGridViewSelectableCell cell);
    void cellSelectionChanged(CPGridViewSelectableCell cell, boolean isSelected);
}
