package com.lorvotor.controls;

/**
 * Pairs a column tuple with its totals. Both lists are null until set and are kept as the
 * references given.
 */
public class ColResult {
    /**
     * Holds the column tuple of a dimension cube and its totals.
    */
    public ColResult() {
    }

    private IList__1<Object> _colTuple;
    /**
     * The column tuple for the cube.
    */
    public IList__1<Object> setColTuple(IList__1<Object> value) {
        // Returns the value so the setter can be used as an expression.
        _colTuple = value;
        return value;
    }

    public IList__1<Object> getColTuple() {
        return _colTuple;
    }

    private IList__1<Object> _colTotals;
    /**
     * The totals for the tuple corresponding to the tuple.
    */
    public IList__1<Object> setColTotals(IList__1<Object> value) {
        _colTotals = value;
        return value;
    }

    public IList__1<Object> getColTotals() {
        return _colTotals;
    }
}
