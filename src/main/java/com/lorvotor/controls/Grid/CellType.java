/*
 * Kinds of grid cell: plain, fixed-left, header, fixed-left header, row separator and section
 * header.
 */
package com.lorvotor.controls.Grid;

public enum CellType
{
    Cell,
    FixedLeftCell,
    HeaderCell,
    FixedLeftHeaderCell,
    RowSeparatorCell,
    SectionHeaderCell
}
