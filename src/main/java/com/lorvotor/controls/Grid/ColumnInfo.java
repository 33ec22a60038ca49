/*
 * Per-column record of index, offset, actual width, spacing and an IGColumnWidth descriptor.
 */
package com.lorvotor.controls.Grid;

public class ColumnInfo {

    public int index;
    public int offset;
    public int actualWidth;
    public int spacing;

    public IGColumnWidth width;
}
