package com.lorvotor.controls;

public class TabularDataAxisCell implements IDataCell
{
    // #region Private members
    private List__1<AxisMember> _tuple;
    private String _hierarchy;
    private String _uniqueName;
    private String _levelUniqueName;
    private String _caption;
    private int _indentation;
    private String _value;
    private boolean _isTotal;
    // #endregion

    // #region Public properties
    public String setHierarchy(String value)
    {
        _hierarchy = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the hierarchy, if any.</property>
     */
    public String getHierarchy()
    {
        return _hierarchy;
    }
    public String setCaption(String value)
    {
        _caption = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the caption, if any.</property>
     */
    public String getCaption()
    {
        return _caption;
    }
    public int setIndentation(int value)
    {
        _indentation = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the indentation, if any.</property>
     */
    public int getIndentation()
    {
        return _indentation;
    }
    public String setUniqueName(String value)
    {
        _uniqueName = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the unique name, if any.</property>
     */
    public String getUniqueName()
    {
        return _uniqueName;
    }
    public String setLevelUniqueName(String value)
    {
        _levelUniqueName = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the level unique name, if any.</property>
     */
    public String getLevelUniqueName()
    {
        return _levelUniqueName;
    }
    public String setValue(String value)
    {
        _value = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the value, if any.</property>
     */
    public String getValue()
    {
        return _value;
    }
    public boolean setIsTotal(boolean value)
    {
        _isTotal = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the is total, if any.</property>
     */
    @Override
    public boolean getIsTotal()
    {
        return _isTotal;
    }
    public List__1<AxisMember> setTuple(List__1<AxisMember> value)
    {
        _tuple = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the tuple, if any.</property>
     */
    public List__1<AxisMember> getTuple()
    {
        return _tuple;
    }
    // #endregion

    /**
     * <property notes>Retrieves whether this cell is empty.</property>
     */
    @Override
    public boolean getIsEmpty()
    {
        // Empty means the value is null or "", since the formatted value is the raw value.
        return StringHelper.isNullOrEmpty(getFormattedValue());
    }

    /**
     * Determines whether the specified object is equal to the current object.
     */
    @Override
    public boolean equals(Object obj)
    {
        TabularDataAxisCell cell = (TabularDataAxisCell) Caster.dynamicCast(obj, TabularDataAxisCell.class);
        // Equality looks only at the value; caption, hierarchy, tuple and the other fields are
        // ignored. The value must be non-null here, as it is dereferenced.
        return cell == null ? false : getValue().equals(cell.getValue());
    }

    /**
     * Serves as a hash function for a particular type.
     */
    @Override
    public int hashCode()
    {
        // Hashes the value, matching equals; a null value cannot be hashed.
        return getValue().hashCode();
    }

    /**
     * Compares the current instance with another object of the same type and returns an integer that indicates whether the current instance precedes, follows, or occurs in the same position in the sort order as the other object.
     */
    public int compareTo(Object obj)
    {
        TabularDataAxisCell cell = (TabularDataAxisCell) Caster.dynamicCast(obj, TabularDataAxisCell.class);
        // Any object that is not an axis cell compares as 0, i.e. equal. Otherwise this is an
        // ordinal string comparison of the values.
        return cell == null ? 0 : getValue().compareTo(cell.getValue());
    }

    public DataType getCellType()
    {
        // Always reported as a string, whatever the boxed value was.
        return DataType.STRING1;
    }

    @Override
    public Object getBoxedValue()
    {
        return getValue();
    }

    @Override
    public void setBoxedValue(Object value)
    {
        // Non-null values are kept as their toString text; null clears the value.
        setValue(value != null ? value.toString() : null);
    }

    @Override
    public void setBoxedValue(Object value, String fmtValue)
    {
        // The formatted text is dropped; getFormattedValue always returns the stored value.
        setBoxedValue(value);
    }

    @Override
    public String getFormattedValue()
    {
        return getValue();
    }

    @Override
    public String toString()
    {
        return getFormattedValue();
    }
}
