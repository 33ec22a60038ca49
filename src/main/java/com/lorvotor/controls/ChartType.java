package com.lorvotor.controls;

/**
 * Each constant carries an explicit integer code, 0 to 23 in declaration order. getValue and
 * valueOf(int) convert between the constant and its code.
 */
public enum ChartType
{
    /// <summary>
    /// Specifies a vertical column orientation.
    /// </summary>
    COLUMN(0),
    /// <summary>
    /// Specifies a line orientation.
    /// </summary>
    LINE(1),
    /// <summary>
    /// Specifies a vertical bar orientation.
    /// </summary>
    BAR(2),
    /// <summary>
    /// Specifies an area orientation.
    /// </summary>
    AREA(3),
    /// <summary>
    /// Specifies a spline orientation.
    /// </summary>
    SPLINE(4),
    /// <summary>
    /// Specifies a spline area orientation.
    /// </summary>
    SPLINE_AREA(5),
    /// <summary>
    /// Specifies a stepped area.
    /// </summary>
    STEP_AREA(6),
    /// <summary>
    /// Specifies a stepped line.
    /// </summary>
    STEP_LINE(7),
    /// <summary>
    /// Allows a series to set it's own ChartType.
    /// </summary>
    COMPOSITE(8),
    /// <summary>
    /// Specifies a bubble.
    /// </summary>
    BUBBLE(9),
    /// <summary>
    /// Specifies a candle stick.
    /// </summary>
    CANDLE_STICK(10),
    /// <summary>
    /// Specifies an open, high, low, close.
    /// </summary>
    OHLC(11),
    /// <summary>
    /// Specifies a pie.
    /// </summary>
    PIE(12),
    /// <summary>
    /// Specifies a doughnut.
    /// </summary>
    DOUGHNUT(13),
    /// <summary>
    /// Specifies a radial line.
    /// </summary>
    RADIAL_LINES(14),
    /// <summary>
    /// Specifies a radial column.
    /// </summary>
    RADIAL_COLUMNS(15),
    /// <summary>
    /// Specifies a radial pie.
    /// </summary>
    RADIAL_PIE(16),
    /// <summary>
    /// Specifies a scatter chart.
    /// </summary>
    SCATTER(17),
    /// <summary>
    /// Specifies a polar area.
    /// </summary>
    POLAR_AREA(18),
    /// <summary>
    /// Specifies a polar line.
    /// </summary>
    POLAR_LINES(19),
    /// <summary>
    /// Specifies a polar scatter.
    /// </summary>
    POLAR_SCATTER(20),
    /// <summary>
    /// Specifies a stacked column chart.
    /// </summary>
    STACKED_COLUMN(21),
    /// <summary>
    /// Specifies a stacked bar chart.
    /// </summary>
    STACKED_BAR(22),
    /// <summary>
    /// Specifies a stacked area chart.
    /// </summary>
    STACKED_AREA(23);

    /**
     * The code is kept separately from ordinal(). Moving a constant does not change its code. A
     * new constant needs both a unique constructor argument and a matching case below.
     */
    private int _value;

    ChartType(int value)
    {
        _value = value;
    }

    /**
     * Returns the code given to the constructor, which is the value valueOf(int) accepts. For
     * example, PIE gives 12, and valueOf(12) gives PIE again.
     */
    public int getValue()
    {
        return _value;
    }

    /**
     * Maps a stored code back to its constant. Any code outside 0 to 23 returns null, with no
     * exception. A constant added without its own case here would also come back as null, so the
     * switch and the constructor arguments must stay in step.
     */
    public static ChartType valueOf(int value)
    {
        ChartType result = null;
        switch( value )
        {
            case 0:
            {
                result = ChartType.COLUMN;
                break;
            }
            case 1:
            {
                result = ChartType.LINE;
                break;
            }
            case 2:
            {
                result = ChartType.BAR;
                break;
            }
            case 3:
            {
                result = ChartType.AREA;
                break;
            }
            case 4:
            {
                result = ChartType.SPLINE;
                break;
            }
            case 5:
            {
                result = ChartType.SPLINE_AREA;
                break;
            }
            case 6:
            {
                result = ChartType.STEP_AREA;
                break;
            }
            case 7:
            {
                result = ChartType.STEP_LINE;
                break;
            }
            case 8:
            {
                result = ChartType.COMPOSITE;
                break;
            }
            case 9:
            {
                result = ChartType.BUBBLE;
                break;
            }
            case 10:
            {
                result = ChartType.CANDLE_STICK;
                break;
            }
            case 11:
            {
                result = ChartType.OHLC;
                break;
            }
            case 12:
            {
                result = ChartType.PIE;
                break;
            }
            case 13:
            {
                result = ChartType.DOUGHNUT;
                break;
            }
            case 14:
            {
                result = ChartType.RADIAL_LINES;
                break;
            }
            case 15:
            {
                result = ChartType.RADIAL_COLUMNS;
                break;
            }
            case 16:
            {
                result = ChartType.RADIAL_PIE;
                break;
            }
            case 17:
            {
                result = ChartType.SCATTER;
                break;
            }
            case 18:
            {
                result = ChartType.POLAR_AREA;
                break;
            }
            case 19:
            {
                result = ChartType.POLAR_LINES;
                break;
            }
            case 20:
            {
                result = ChartType.POLAR_SCATTER;
                break;
            }
            case 21:
            {
                result = ChartType.STACKED_COLUMN;
                break;
            }
            case 22:
            {
                result = ChartType.STACKED_BAR;
                break;
            }
            case 23:
            {
                result = ChartType.STACKED_AREA;
                break;
            }

        }
        return result;
    }
}
