/*
 * Filter for an Xmla field, recording the field's unique name, data type, element kind and whether
 * sorting goes by label; each setter stores its argument and returns it unchanged, so assignments
 * can be chained.
 */
package com.lorvotor.controls;

public class XmlaFilter extends Filter
{
    private String _uniqueName;
    public String setUniqueName(String value)
    {
        _uniqueName = value;
        return value;
    }
    public String getUniqueName()
    {
        return _uniqueName;
    }
    private DataType _dataType;
    public DataType setDataType(DataType value)
    {
        _dataType = value;
        return value;
    }
    public DataType getDataType()
    {
        return _dataType;
    }
    /** 
     * Gets or sets the element type of the Xmla field that the filter is applied to.
     * 
     */
    private XmlaElementType _elementType;
    public XmlaElementType setElementType(XmlaElementType value)
    {
        _elementType = value;
        return value;
    }
    public XmlaElementType getElementType()
    {
        return _elementType;
    }
    /**
     * Java initializes this to false, so a new filter has label sorting off until the setter is
     * called.
     */
    private boolean _fieldSortingByLabel;
    public boolean setFieldSortingByLabel(boolean value)
    {
        _fieldSortingByLabel = value;
        return value;
    }
    public boolean getFieldSortingByLabel()
    {
        return _fieldSortingByLabel;
    }
    public XmlaFilter()
    {
    }
}
