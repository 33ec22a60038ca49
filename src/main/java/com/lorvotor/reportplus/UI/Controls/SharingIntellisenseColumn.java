/*
 * Builds cells for the sharing suggestion grid: each call reuses a queued cell under the
 * identifier "cell" or creates one, then binds the row's ContactItem taken from the datasource
 * helper.
 */
package com.lorvotor.reportplus.UI.Controls;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;

class SharingIntellisenseColumn extends IGGridViewColumnDefinition{

    public SharingIntellisenseColumn(String colIdentifier) {
        super(colIdentifier);
    }


    @Override
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath cellIndex, IGGridViewDatasourceHelper dsh) {

        // The cast relies on every cell queued as "cell" being a SharingIntellisenseCell; new
        // cells get that same identifier, so reused cells keep that type.
        SharingIntellisenseCell cell = (SharingIntellisenseCell) gridView.dequeueReusableCellWithIdentifier("cell");
        if (cell == null)
        {
            cell = new SharingIntellisenseCell(gridView.getContext(), "cell");

        }
        ContactItem info = (ContactItem) dsh.resolveDataObjectForRow(cellIndex);
        cell.setData(info);

        return cell;
    }
}
