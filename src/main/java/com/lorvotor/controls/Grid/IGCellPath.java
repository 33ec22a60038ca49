/*
 * Identifies a grid cell by row, section, column and fixed-column direction, adding the last two
 * to a row path. The three-argument constructor sets the direction to None. copy makes a new path,
 * and update overwrites this one in place. equals compares all four fields, so paths can be used
 * as hash keys.
 */
package com.lorvotor.controls.Grid;

public class IGCellPath extends IGRowPath
{
    public int columnIndex;
    public IGGridViewFixedColumnDirection fixedColumnDirection;


    public IGCellPath (int row, int section, int column, IGGridViewFixedColumnDirection fixedDirection)
    {
        super(row, section);
        columnIndex = column;
        fixedColumnDirection = fixedDirection;

    }

    public IGCellPath (int row, int section, int column)
    {
    super(row, section);
    columnIndex = column;
    fixedColumnDirection = IGGridViewFixedColumnDirection.None;
}

    public IGCellPath copy ()
    {
        return new IGCellPath (rowIndex, sectionIndex, columnIndex, fixedColumnDirection);
    }

    public void update (IGCellPath path)
    {
        rowIndex = path.rowIndex;
        columnIndex = path.columnIndex;
        sectionIndex = path.sectionIndex;
        fixedColumnDirection = path.fixedColumnDirection;
    }

    public boolean equals(Object value)
    {
        if (!(value instanceof IGCellPath))
            return false;
        IGCellPath cellValue = (IGCellPath)value;
        
        return cellValue.columnIndex == this.columnIndex && cellValue.sectionIndex == this.sectionIndex && cellValue.rowIndex == this.rowIndex && cellValue.fixedColumnDirection == this.fixedColumnDirection;
    }
  
    public int hashCode()
    {
        // Only Left gets its own value here, so paths that differ only by another direction share
        // a hash while equals still tells them apart; row 2, section 0, column 5, Left hashes the
        // string "2,0,5,1".
        int fixedValue = fixedColumnDirection == IGGridViewFixedColumnDirection.Left ? 1 : 0;

        String str = Integer.toString(this.rowIndex) + "," + Integer.toString(this.sectionIndex) + "," + Integer.toString(this.columnIndex) + "," + Integer.toString(fixedValue);
       
        return  str.hashCode();
    }
}
