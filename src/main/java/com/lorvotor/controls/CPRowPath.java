/*
 * Row and section index pair. isRowEqual compares both fields and throws NullPointerException for
 * a null path.
 */
package com.lorvotor.controls;

public class CPRowPath
{
    public int rowIndex;
    public int sectionIndex;

    public CPRowPath(int row, int section)
    {
        this.rowIndex = row;
        this.sectionIndex = section;
    }

    public boolean isRowEqual(CPRowPath path)
    {
        return rowIndex == path.rowIndex && sectionIndex == path.sectionIndex;
    }

}
