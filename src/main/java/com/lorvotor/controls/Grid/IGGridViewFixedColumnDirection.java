package com.lorvotor.controls.Grid;

/**
 * Where a column is placed; None leaves placement to the grid.
 */
public enum IGGridViewFixedColumnDirection
{
    // Summary:
    //     Represents that the column display should be dictated by the grid.
    None,
    //
    // Summary:
    //     Fixes the column to the left of the unfixed grid columns.
    Left
}
