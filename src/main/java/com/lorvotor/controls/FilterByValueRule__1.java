package com.lorvotor.controls;

/** 
 Represents a filter rule that allows simple value based rules for numbers, text and dates
*/
/* @param <T> The value type. */
public abstract class FilterByValueRule__1<T> extends FilterRule implements IFilterByValueRule, IHasTypeParameters
{
	protected TypeInfo valueType;

	/**
	* Gets the type info of this rule, including its value type parameter.
	*/
	public TypeInfo getTypeInfo()
	{
		// Reports the generic class with valueType as its single type parameter, because Java
		// erases T at runtime.
		TypeInfo ret = new TypeInfo(FilterByValueRule__1.class);
		ret.typeParameters = new TypeInfo[] { valueType };
		return ret;
	}

	protected FilterByValueRule__1(TypeInfo valueType)
	{
				this.valueType = valueType;
		// Values start as an empty dictionary that maps string keys to values of valueType.
		this.setValues(new Dictionary__2<String, T>(new TypeInfo(String.class), valueType));
	}

	/** 
	 Gets or sets the filter values.
	*/
	public IDictionary__2<String, T> setValues(IDictionary__2<String, T> value)
	{
		this._values = value;
		return value;
	}

	private IDictionary__2<String, T> _values;
	public IDictionary__2<String, T> getValues()
	{
		return this._values;
	}

	/** 
	 Gets or sets the all values selected flag.
	*/
	public boolean setAllValuesSelected(boolean value)
	{
		this._allValuesSelected = value;
		return value;
	}

	private boolean _allValuesSelected;
	public boolean getAllValuesSelected()
	{
		return this._allValuesSelected;
	}

	public IDictionary__2<String, Object> getBoxedValues()
	{
		// Builds a dictionary with the same keys, each value looked up by its key and typed as
		// Object. If values is null, this returns null.
		return this.getValues() == null ? null : EnumerableLinq.toDictionary(new TypeInfo(String.class),new TypeInfo(String.class),new TypeInfo(Object.class),this.getValues().getKeys(), new Func__2<String, String>() {
			public String invoke(
				String key)
			{
				return key;
			}
		}, new Func__2<String, Object>() {
			public Object invoke(
				String key)
			{
				return getValues().getItem(key);
			}
		});
	}
}
