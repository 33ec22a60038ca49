package com.lorvotor.controls;

/**
 * Totals row for use as totals and summaries.
 */
public class TotalsRow extends List__1<Object> implements ITotalsList{
    /**
     * Entries are typed as Object, so each total can be of any type.
     */
    public TotalsRow() {
        super(new TypeInfo(Object.class));
    }

    public TotalsRow(IEnumerable__1<Object> values) {
        super(new TypeInfo(Object.class), values);
    }
}
