/*
 * Immutable pair of a raw cell value and its optional display text; the one-argument constructor
 * leaves the formatted text null.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

public class DataProviderResultCell {
    public DataProviderResultCell(Object value, String formattedValue) {
        this.value = value;
        this.formattedValue = formattedValue;
    }

    public DataProviderResultCell(Object value) {
        this(value, null);
    }

    public Object getValue() {
        return value;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    private Object value;
    private String formattedValue;
}
