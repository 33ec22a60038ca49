/*
 * Grid cell for IDataCell. The raw value, its preformatted text and the total flag are fixed by
 * the constructor and returned as is by the getters. A separate package-private showText flag,
 * outside the interface, can be changed by the grid code.
 */
package com.lorvotor.reportplus.UI.Visualizations.Grid;

import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;

public class GridViewDataCell implements IDataCell {

    Object _value;
    String _formattedValue;
    boolean _isTotal;

    // visualization specific settings
    boolean _showText;

    /**
     * Values are stored as given; no formatting or null check happens here.
     */
    public GridViewDataCell(Object val, String formatVal, boolean isTotal) {
        _value = val;
        _formattedValue = formatVal;
        _isTotal = isTotal;
    }

    // -- IDataCell IMPLEMENTATION -- START
    public Object getValue() {
        return _value;
    }
    public String getFormattedValue() {
        return _formattedValue;
    }
    public boolean isTotal() {
        return _isTotal;
    }
    // -- IDataCell IMPLEMENTATION -- END


    void setShowText(boolean showText) {
        _showText = showText;
    }
    boolean getShowText() { return _showText; }
}
