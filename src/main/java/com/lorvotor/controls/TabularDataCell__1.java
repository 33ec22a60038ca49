/*
 * Stores one typed value together with an emptiness flag, an optional preformatted string, fore
 * and back colors and an image name. Every value goes through setBoxedValue, which checks it
 * against the TypeInfo given at construction. A value of the wrong type marks the cell empty and
 * keeps the previous value. getBoxedValue hides the value while the cell is empty.
 * getFormattedValue uses the preformatted string when set and otherwise formats by the value's
 * runtime type.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TabularDataCell__1<T> implements IDataCell, IHasTypeParameters
{
    // #region Private members
    private boolean _isEmpty;
    private T _value;

    /**
     * Runtime type of T, used by the check in setBoxedValue and reported by getTypeInfo.
     */
    protected TypeInfo valueType;

    @Override
    public TypeInfo getTypeInfo()
    {
    	// The type parameter comes from the stored valueType, because T itself is not available at
    	// runtime.
    	TypeInfo ret = new TypeInfo(TabularDataCell__1.class);
    	ret.typeParameters = new TypeInfo[]{valueType};
    	return ret;
    }

    public TabularDataCell__1(TypeInfo valueType)
    {
    	this.valueType = valueType;
    }

    private String _fmtValue;
    public String setFmtValue(String value)
    {
        _fmtValue = value;
        return value;
    }
    public String getFmtValue()
    {
        return _fmtValue;
    }

    // #endregion

    public T setValue(T value)
    {
    	// Routed through setBoxedValue so the type check and the emptiness flag apply here too.
    	setBoxedValue(value);
    	return value;
    }
    /**
     * <property notes>Retrieves the value of the value, if any.</property>
     */
    public T getValue()
    {
        return _value;
    }

    private BandColor _foreColor;
    public BandColor setForeColor(BandColor value)
    {
        _foreColor = value;
        return value;
    }

    /**
     * <property notes>Retrieves the value of the fore color, if any.</property>
     */
    public BandColor getForeColor()
    {
        return _foreColor;
    }

    private BandColor _backColor;
    public BandColor setBackColor(BandColor value)
    {
        _backColor = value;
        return value;
    }

    /**
     * <property notes>Retrieves the value of the back color, if any.</property>
     */
    public BandColor getBackColor()
    {
        return _backColor;
    }

    private String _imageName;
    public String setImageName(String value)
    {
        _imageName = value;
        return value;
    }

    /**
     * <property notes>Retrieves the value of the image name, if any.</property>
     */
    public String getImageName()
    {
        return _imageName;
    }


    public boolean setIsEmpty(boolean value)
    {
        _isEmpty = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the is empty, if any.</property>
     */
    @Override
    public boolean getIsEmpty()
    {
        return _isEmpty;
    }
    @Override
    public boolean getIsTotal()
    {
    	// A cell counts as a total only when its value's text is exactly "Grand Total".
    	return Caster.dynamicCast(getValue(), Object.class) != null && StringHelper.areEqual(getValue().toString(), "Grand Total");
    }

    @Override
    public String toString()
    {
        return getValue().toString();
    }

    @Override
    public Object getBoxedValue()
    {
        // An empty cell reports null even though the last accepted value is still kept.
        return getIsEmpty() ? null : getValue();
    }

    @Override
    public void setBoxedValue(Object value)
    {
    	// Values not of the cell's type mark the cell as empty and keep the old value
    	if ((Caster.genericDynamicCast(value, valueType) != null))
        {
            // The unchecked cast rests on the type check above.
            this._value = (T)value;
            setIsEmpty(false);
        }
        else
        {
            setIsEmpty(true);
        }
    }

    @Override
    public void setBoxedValue(Object value, String fmtValue)
    {
        setBoxedValue(value);
        setFmtValue(fmtValue);
    }

    @Override
    public String getFormattedValue()
    {
    	String result = null;
        // Formatting by type happens only when no formatted string was supplied.
        if (StringHelper.areEqual(getFmtValue(), null))
        {
            Object boxed = getBoxedValue();
            if (Caster.genericDynamicCast(boxed, new TypeInfo(Number.class)) != null)
            {
                // Numbers get two decimals: 3.14159 becomes "3.14".
                result = StringHelper.format("{0:F2}", boxed);
            }
            else if (Caster.genericDynamicCast(boxed, new TypeInfo(Calendar.class)) != null)
            {
                // Calendar values show the date only, so 2021-05-17 10:30 becomes "2021-05-17".
                result = StringHelper.format("{0:yyyy-MM-dd}", boxed);
            }
            else
            {
                // An empty cell boxes to null, so the result stays null.
                if (boxed != null)
                {
                    result = boxed.toString();
                }
            }
        }
        else
        {
            result = getFmtValue();
        }

        return result;
    }
}
