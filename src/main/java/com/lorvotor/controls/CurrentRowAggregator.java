/*
 * Ignores added values and returns a running counter instead.
 */
package com.lorvotor.controls;

public class CurrentRowAggregator implements IAggregator
{
    private long current = 0;

    public void addObject(Object value) {
        //do nothing
    }

    public Object getObjectValue() {

        // Successive calls return 0, then 1, then 2, and so on.
        return current++;
    }
}
