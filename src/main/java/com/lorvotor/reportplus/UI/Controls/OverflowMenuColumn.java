/*
 * Column definition for the overflow menu grid. It reuses a cell with identifier "cell" or creates
 * one, copies the column's icon-only flag into it, and binds the row's OverflowMenuItem.
 */
package com.lorvotor.reportplus.UI.Controls;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;

public class OverflowMenuColumn extends IGGridViewColumnDefinition {
        public boolean isIconOnlyMode = false;

        public OverflowMenuColumn(String resourceKey){
            super(resourceKey);
        }

        @Override
        public IGGridViewCell getCell(IGGridView grid, IGCellPath cellPath, IGGridViewDatasourceHelper itemSource) {
            OverflowMenuCell button = (OverflowMenuCell)grid.dequeueReusableCellWithIdentifier("cell");

            if (button == null)
            {
                button = new OverflowMenuCell(grid.getContext(),"cell");
            }
            // Copied before setItem because setItem reads the flag when it sets the icon's
            // colours.
            button.isIconOnlyMode = this.isIconOnlyMode;
            // The grid's data source must hold OverflowMenuItem objects, since the row object is
            // cast without a check.
            OverflowMenuItem item = (OverflowMenuItem)itemSource.resolveDataObjectForRow(cellPath);
            button.setItem(item);
            return button;
        }

    }
