package com.lorvotor.controls;

/**
 * Column that fills each cell with the ColorInfo color of its row.
 */
public class CPColorColumn extends CPGridViewColumnDefinition {
    public CPColorColumn(String header) {
        super(header);
    }

    @Override
    public CPGridViewCell getCell(CPGridView gridView, CPCellPath path, CPGridViewDatasourceHelper dataSourceHelper){
        // Reuses a cell queued under "cell" or makes a new one; the row's data object must be a
        // ColorInfo, or the cast throws.
        CPColorCell colorCell = (CPColorCell)gridView.dequeueReusableCellWithIdentifier("cell");
        if(colorCell == null) colorCell = new CPColorCell("cell");
        ColorInfo color = (ColorInfo)dataSourceHelper.resolveDataObjectForRow(path);
        colorCell.setColor(color.color);
        return colorCell;
    }
}
