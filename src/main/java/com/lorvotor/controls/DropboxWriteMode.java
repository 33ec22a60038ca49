/*
 * Names the two Dropbox write modes and maps each to a fixed integer in both directions: ADD to 0
 * and OVERWRITE to 1.
 */
package com.lorvotor.controls;

public enum DropboxWriteMode
{
    ADD(0),
    OVERWRITE(1);

    private int value;
    private DropboxWriteMode(int value)
    {
        this.value = value;
    }
    public int getValue()
    {
        return value;
    }
    public static DropboxWriteMode valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return ADD;
            case 1:
                return OVERWRITE;
            default:
                // Any other integer yields null rather than an exception.
                return null;
        }
    }
}
