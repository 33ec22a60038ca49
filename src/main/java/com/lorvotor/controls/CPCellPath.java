package com.lorvotor.controls;

/**
 * Used to identify a specific cell in a grid view.
 */
public class CPCellPath extends CPRowPath{
    /**
     * Initializes a new instance of a CPCellPath.
     *
     * @param row  Then index of the row that matched the cell.
     * @param cell The index of the column that matches the cell.
     */
    public CPCellPath(int row, int section, int cell, CPGridViewFixedColumnDirection fixedColumnDirection) {
        super(row, section);
        columnIndex = cell;
        this.fixedColumnDirection = fixedColumnDirection;
        // The identifier is derived from the fields, so it is recomputed whenever they change.
        identifier = NativeUIUtility.utility().getCellPathIdentifier(this);
    }



    /**
     * Cells built this way are not fixed, with direction NONE.
     */
    public CPCellPath(int row, int section, int cell) {
        super(row, section);
        columnIndex = cell;
        this.fixedColumnDirection = CPGridViewFixedColumnDirection.NONE;
        identifier = NativeUIUtility.utility().getCellPathIdentifier(this);
    }

    /**
     * The index of the column that matches the cell.
     */
    public int columnIndex;


    /**
     * The fixed column direction for the given cell.
     */
    public CPGridViewFixedColumnDirection fixedColumnDirection;

    public String identifier;

    /**
     * Carries over all four fields, and the copy computes its own identifier.
     */
    public CPCellPath copy(){
        return new CPCellPath(rowIndex, sectionIndex, columnIndex, fixedColumnDirection);
    }

    /**
     * Takes the other path's values but keeps this instance, then refreshes the identifier.
     */
    public void update(CPCellPath newPath){
        this.rowIndex = newPath.rowIndex;
        this.columnIndex = newPath.columnIndex;
        this.sectionIndex = newPath.sectionIndex;
        this.fixedColumnDirection = newPath.fixedColumnDirection;
        identifier = NativeUIUtility.utility().getCellPathIdentifier(this);
    }

    /**
     * Compares the four index and direction fields; the identifier is not compared.
     */
    public boolean isCellEqual(CPCellPath obj){
        return (rowIndex == obj.rowIndex && sectionIndex == obj.sectionIndex && columnIndex == obj.columnIndex && fixedColumnDirection == obj.fixedColumnDirection);
    }

    /**
     * Call after setting fields directly so the identifier matches them again.
     */
    public void update(){
        identifier = NativeUIUtility.utility().getCellPathIdentifier(this);
    }
}
