/*
 * Receives a row removal request, giving the grid path of that row.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import com.lorvotor.controls.Grid.IGCellPath;

public interface EditorCellDelegate
{
    void removeCell(IGCellPath path);
}
