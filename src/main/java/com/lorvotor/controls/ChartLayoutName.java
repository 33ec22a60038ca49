package com.lorvotor.controls;

/**
 * Each constant carries an explicit integer code, 0 to 9 in declaration order. getValue and
 * valueOf(int) convert between the constant and its code.
 */
public enum ChartLayoutName
{
    /// <summary>
    /// Specifies the layout includes a horizontal gridline and the Y-axis values.
    /// </summary>
    YAXIS_GRID(0),
    /// <summary>
    /// Specifies the layout includes both Y-axis Labels, whether they be Values or Strings.
    /// </summary>
    YAXIS_VALUES(1),
    /// <summary>
    /// Specifies the layout includes Y-axis Labels, whether they be Values or Strings, but without a gridline.
    /// </summary>
    YAXIS(2),
    /// <summary>
    /// Specifies the layout includes a value label and Value.
    /// </summary>
    VALUES(3),
    /// <summary>
    /// Specifies the layout includes a percent label and Value.
    /// </summary>
    OUTSIDE_PERCENT(4),
    /// <summary>
    /// Specifies the layout includes a percent label, a value label and Value.
    /// </summary>
    OUTSIDE_PERCENT_VALUES(5),
    /// <summary>
    /// Specifies the layout includes only a Value.
    /// </summary>
    INSIDE_VALUES(6),
    /// <summary>
    /// Specifies the layout includes only a percent Value.
    /// </summary>
    INSIDE_PERCENT(7),
    /// <summary>
    /// Specifies the layout includes outside values.
    /// </summary>
    OUTSIDE_VALUES(8),
    /// <summary>
    /// Specifies no layout is applied.
    /// </summary>
    EMPTY(9);

    /**
     * The code is stored apart from ordinal(). Reordering the constants leaves each code
     * unchanged, but a new constant also needs its own case in valueOf.
     */
    private int _value;

    ChartLayoutName(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Maps a stored code back to its constant. A code outside 0 to 9 returns null rather than
     * throwing, so callers must handle null. This overloads the built-in valueOf(String) by
     * parameter type.
     */
    public static ChartLayoutName valueOf(int value)
    {
        ChartLayoutName result = null;
        switch( value )
        {
            case 0:
            {
                result = ChartLayoutName.YAXIS_GRID;
                break;
            }
            case 1:
            {
                result = ChartLayoutName.YAXIS_VALUES;
                break;
            }
            case 2:
            {
                result = ChartLayoutName.YAXIS;
                break;
            }
            case 3:
            {
                result = ChartLayoutName.VALUES;
                break;
            }
            case 4:
            {
                result = ChartLayoutName.OUTSIDE_PERCENT;
                break;
            }
            case 5:
            {
                result = ChartLayoutName.OUTSIDE_PERCENT_VALUES;
                break;
            }
            case 6:
            {
                result = ChartLayoutName.INSIDE_VALUES;
                break;
            }
            case 7:
            {
                result = ChartLayoutName.INSIDE_PERCENT;
                break;
            }
            case 8:
            {
                result = ChartLayoutName.OUTSIDE_VALUES;
                break;
            }
            case 9:
            {
                result = ChartLayoutName.EMPTY;
                break;
            }

        }
        return result;
    }
}
