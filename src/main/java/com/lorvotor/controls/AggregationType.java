package com.lorvotor.controls;

/**
 * The AggregationType enumeration specifies the types of aggregations to be performed on the data.
 */
public enum AggregationType
{
    /*
     * Automatic aggregation type depending on the column type (default).
     */
    AUTO(0),

    /*
     * Performs a count on the rows.
     */
    COUNT_ROWS(1),

    /*
     * Performs a count on the non-empty values.
     */
    COUNT_NON_EMPTY(2),

    /*
     * Performs a count on the distinct values.
     */
    COUNT_DISTINCT(3),

    /*
     * Determines the minimal value.
     */
    MIN(4),

    /*
     * Determines the maximum value.
     */
    MAX(5),

    /*
     * Calculates a sum.
     */
    SUM(6),

    /*
     * Calculates an average.
     */
    AVG(7),

    /*
     * Calculates the standard deviation.
     */
    ST_DEV(8),

    /*
     * Calculates the variance.
     */
    VARIANCE(9);

    /**
     * Each constant keeps its own code in this field, independent of declaration order, so
     * reordering constants does not change stored values.
     */
    private int _aggregationType;
    AggregationType(int aggregationType)
    {
        this._aggregationType = aggregationType;
    }

    public int getValue()
    {
        return _aggregationType;
    }

    /**
     * Maps a stored integer code back to its constant. An unknown code returns null rather than
     * throwing, so callers must check the result. These cases must match the constructor arguments
     * above.
     */
    public static AggregationType valueOf(int aggregationType)
    {
        switch (aggregationType)
        {
            case 0: return AUTO;
            case 1: return COUNT_ROWS;
            case 2: return COUNT_NON_EMPTY;
            case 3: return COUNT_DISTINCT;
            case 4: return MIN;
            case 5: return MAX;
            case 6: return SUM;
            case 7: return AVG;
            case 8: return ST_DEV;
            case 9: return VARIANCE;
            default: return null;
        }
    }
}
