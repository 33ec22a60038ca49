/*
 * Produces EditorCell rows for an IGGridView, reusing cells dequeued under the "cell" identifier.
 * Each row shows the string the data source helper returns for its path, and this column's
 * delegate receives removal clicks.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;

public class EditorColumn extends IGGridViewColumnDefinition
{
    public EditorCellDelegate delegate;
    public String iconKey;

    public EditorColumn(String key)
    {
        super(key);
    }

    public IGGridViewCell getCell(IGGridView sender, IGCellPath path, IGGridViewDatasourceHelper dsh)
    {
        EditorCell cell = (EditorCell) sender.dequeueReusableCellWithIdentifier("cell");
        if (cell == null)
        {
            cell = new EditorCell(sender.getContext(), "cell");
            // The icon is set only when a cell is first built; reused cells keep the icon they
            // were created with.
            cell.setIconKey(this.iconKey);
        }
        cell.delegate = this.delegate;

        // Each row's data object must be a String, or this cast fails.
        String value = (String)dsh.resolveDataObjectForRow(path);
        cell.setValue(value);

        return cell;
    }
}
