/*
 * A single result cell with its value, optional formatted text and a total flag. The shorter
 * constructors default to no formatted text (null) and a non-total cell, and DataRowsWrapperList
 * always uses the three-argument form.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;

public class DataCell implements IDataCell {

    private Object value;
    private String fmtValue;
    private boolean isTotal;

    public DataCell(Object value, String fmtValue, boolean isTotal){
        this.value = value;
        this.fmtValue = fmtValue;
        this.isTotal = isTotal;
    }

    public DataCell(Object value, String fmtValue){
        this(value, fmtValue,false);
    }

    public DataCell(Object value){
        this(value,null, false);
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String getFormattedValue() {
        return fmtValue;
    }

    @Override
    public boolean isTotal() {
        return this.isTotal;
    }
}
