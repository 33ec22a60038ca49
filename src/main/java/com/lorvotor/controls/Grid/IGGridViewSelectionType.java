package com.lorvotor.controls.Grid;

/**
 * Chooses what a user's touch selects in the grid.
 */
public enum IGGridViewSelectionType
{
    //
    // Summary:
    //     The user can select individual cells in the grid.
    Cell,
    //
    // Summary:
    //     The user can select individual rows in the grid.
    Row,
    //
    // Summary:
    //     The user cannot make selections in the grid.
    None
}
