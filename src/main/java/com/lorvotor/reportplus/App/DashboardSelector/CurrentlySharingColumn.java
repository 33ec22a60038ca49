/*
 * Column definition that supplies a CurrentlySharingCell for each row, reusing dequeued cells and
 * binding the row's RPShareResourceUserEntry along with this column's delegate.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.reportplus.WebService.Objects.RPShareResourceUserEntry;

public class CurrentlySharingColumn extends IGGridViewColumnDefinition
{

    public SharePermission maxPermission;
    public String owner;

    public CurrentlySharingColumn(String field)
    {
        super(field);
    }

    @Override
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath path, IGGridViewDatasourceHelper dsh)
    {
        // Cells are reused under the "Cell" identifier; maxPermission and owner only reach newly
        // created cells, so they must be set before the grid first asks for cells.
        CurrentlySharingCell cell = (CurrentlySharingCell) gridView.dequeueReusableCellWithIdentifier("Cell");
        if (cell == null)
        {
            cell = new CurrentlySharingCell(gridView.getContext(), "Cell", maxPermission, owner);
        }

        RPShareResourceUserEntry resource = (RPShareResourceUserEntry)dsh.resolveDataObjectForRow(path);

        cell.setResource(resource);
        // The delegate is assigned on every bind, after setResource, so reused cells report to
        // this column's current delegate.
        cell.delegate = this.delegate;

        return cell;
    }

    public SharingViewCallbackDelegate delegate;
}
