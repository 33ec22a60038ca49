/*
 * Callback that reports a chosen sort change and its column index.
 */
package com.lorvotor.reportplus.UI.Visualizations.Grid;

public interface GridVisualizationColumnSortDelegate {
    
    void columnSortingChanged(String changeType, int index);
}
