/*
 * A cell's raw value, its display text and a total flag.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Api;

public interface IDataCell {
    Object getValue();
    String getFormattedValue();
    boolean isTotal();
}
