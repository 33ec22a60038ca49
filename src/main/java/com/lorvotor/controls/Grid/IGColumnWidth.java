package com.lorvotor.controls.Grid;

/**
 * Width descriptor. _fillEmptySpace tells whether _value is a fixed width or a percentage.
 */
public class IGColumnWidth
{
    boolean _fillEmptySpace;

    public boolean getFillEmptySpace()
    {
        return _fillEmptySpace;
    }

    int _minimumWidth;

    public int getMinimumWidth()
    {
        return _minimumWidth;
    }


    int _value;

    public int getValue()
    {
        return _value;
    }

    private IGColumnWidth()
    {
    }

    //creates a column width descriptor with a fixed width value
    public static IGColumnWidth CreateWithFixedWidth(int value)
    {
        // Minimum width defaults to 0.
        return CreateWithFixedWidth(value, 0);
    }

    //creates a column width descriptor with a fixed width value
    public static IGColumnWidth CreateWithFixedWidth(int value, int minimumWidth)
    {
        IGColumnWidth result = new IGColumnWidth();

        result._fillEmptySpace = false;
        result._value = value;
        result._minimumWidth = minimumWidth;

        return result;
    }


    //creates a column width descriptor with a percentage based width value
    public static IGColumnWidth CreateWithPercentWidth(int value)
    {
        return CreateWithPercentWidth(value, 0);
    }

   //creates a column width descriptor with a percentage based width value
    public static IGColumnWidth CreateWithPercentWidth(int value, int minimumWidth)
    {
        IGColumnWidth result = new IGColumnWidth();

        // Percentage widths are the only kind flagged to fill empty space.
        result._fillEmptySpace = true;
        result._value = value;
        result._minimumWidth = minimumWidth;

        return result;
    }
}
